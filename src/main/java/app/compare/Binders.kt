package app.compare

import android.text.TextUtils
import android.widget.CompoundButton
import android.widget.TextView
import com.raltetix.rs.activity.view.RCToggleButton
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.Subject

// Two-way binding pieces between a view and a subject: a filter that lets through only values
// the view does not show yet (so writing the view does not echo back), a setter that writes the
// view, and an emitter that feeds view changes into the subject.

class TextChangeFilter(private val view: TextView) : (CharSequence) -> Boolean, Predicate<CharSequence> {
    override fun invoke(text: CharSequence) = !TextUtils.equals(text, view.text)
    override fun test(text: CharSequence) = invoke(text)
}

class TextSetter(private val view: TextView) : (CharSequence) -> Unit, Consumer<CharSequence> {
    override fun invoke(text: CharSequence) { view.text = text }
    override fun accept(text: CharSequence) = invoke(text)
}

class TextEmitter(private val subject: Subject<CharSequence>) : (CharSequence) -> Unit, Consumer<CharSequence> {
    override fun invoke(text: CharSequence) = subject.onNext(text)
    override fun accept(text: CharSequence) = invoke(text)
}

class ToggleChangeFilter(private val view: RCToggleButton) : (Boolean) -> Boolean, Predicate<Boolean> {
    override fun invoke(toggled: Boolean) = toggled != view.isToggled
    override fun test(toggled: Boolean) = invoke(toggled)
}

class ToggleSetter(private val view: RCToggleButton) : (Boolean) -> Unit, Consumer<Boolean> {
    override fun invoke(toggled: Boolean) { view.isToggled = toggled }
    override fun accept(toggled: Boolean) = invoke(toggled)
}

class ToggleEmitter(private val subject: Subject<Boolean>) : (Boolean) -> Unit, Consumer<Boolean> {
    override fun invoke(toggled: Boolean) = subject.onNext(toggled)
    override fun accept(toggled: Boolean) = invoke(toggled)
}

class CheckedChangeFilter(private val view: CompoundButton) : (Boolean) -> Boolean, Predicate<Boolean> {
    override fun invoke(checked: Boolean) = checked != view.isChecked
    override fun test(checked: Boolean) = invoke(checked)
}

class CheckedSetter(private val view: CompoundButton) : (Boolean) -> Unit, Consumer<Boolean> {
    override fun invoke(checked: Boolean) { view.isChecked = checked }
    override fun accept(checked: Boolean) = invoke(checked)
}

class CheckedEmitter(private val subject: Subject<Boolean>) : (Boolean) -> Unit, Consumer<Boolean> {
    override fun invoke(checked: Boolean) = subject.onNext(checked)
    override fun accept(checked: Boolean) = invoke(checked)
}

/** A Kotlin function as an Rx Predicate. */
class PredicateAdapter<T : Any>(private val f: (T) -> Boolean) : Predicate<T> {
    override fun test(t: T) = f(t)
}

/** A Kotlin function as an Rx Consumer. */
class ConsumerAdapter<T : Any>(private val f: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = f(t)
}
