package menu

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.raltetix.rs.activity.raltetix.R

/**
 * One row of the drop-down menu that MenuLayoutContainer builds: view id, icon, title and the
 * action run when the row is clicked.
 */
class MenuItem(
    @IdRes viewId: Int,
    @DrawableRes resId: Int,
    @StringRes title: Int,
    private val action: () -> Unit
) {
    val id = viewId
    val iconRes = resId
    val titleRes = title

    /** Set by MenuLayoutContainer.setMenu; the last row gets no divider below it. */
    var isLast = false

    fun onClick() = action()

    /** The last row has the rounded bottom of the menu. */
    fun backgroundResource(): Int = if (isLast) R.drawable.ui_menu_item_last else R.drawable.ui_menu_item
}
