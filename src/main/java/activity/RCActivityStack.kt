package activity

import app.util2.SplashPreferences
import com.raltetix.rs.activity.RCActivity
import com.raltetix.util.RsupApplication
import java.util.Stack

/**
 * Utility class for managing a stack of RCActivities.
 * Provides methods to perform operations on activities such as finding, removing, and iterating over them.
 */
object RCActivityStack {
    private val activities = Stack<RCActivity>()

    /**
     * Checks if there are any activities of the specified type present in the activity stack
     * that are not finishing.
     *
     * @param targetClass The class of the activity to check for.
     * @return True if there are such activities of the specified type, false otherwise.
     */
    fun containsActivityOf(targetClass: Class<out RCActivity>): Boolean =
        activities.any { it.javaClass == targetClass && !it.isFinishing }

    /**
     * Finishes all activities of the specified type.
     *
     * @param targetClass The class of the activity to finish.
     */
    fun finishActivitiesOf(targetClass: Class<out RCActivity>) {
        // Matching is by exact class, so subclasses are left alone. Entries stay in the stack
        // until remove() is called.
        activities.filter { it.javaClass == targetClass }.forEach { it.finish() }
    }

    /**
     * Finishes all activities in the stack.
     */
    fun finishAll() {
        // Only calls finish(); the stack keeps every entry.
        activities.forEach { it.finish() }
    }

    /**
     * Checks if all activities in the stack are finishing.
     *
     * @return True if all activities are finishing, false otherwise.
     */
    fun isAllFinishing(): Boolean =
        if (activities.isNotEmpty()) {
            activities.all { it.isFinishing }
        } else {
            // If there is no executed activity, It regarded as all finishing
            true
        }

    /**
     * Pushes an activity onto the stack, finishing any existing activities of the same type.
     *
     * @param activity The activity to push onto the stack.
     */
    fun push(activity: RCActivity) {
        // Finish any previously active activities of the same type
        activities.filter { it.javaClass == activity.javaClass }.forEach { it.finish() }
        // Pushing an instance already in the stack finishes that instance too, because it matches
        // its own class.
        activities.push(activity)
    }

    /**
     * Removes the specified activity from the stack.
     *
     * @param activity The activity to remove.
     */
    fun remove(activity: RCActivity) {
        // Every call resets splash-shown to false, even when the activity is not in the stack.
        val app = RsupApplication.mContext
        val splashPreferences = SplashPreferences()
        splashPreferences.setSplashShown(app, false)
        activities.remove(activity)
    }

    /**
     * Moves the specified activity to the top of the stack.
     *
     * @param activity The activity to move to the top of the stack.
     */
    fun moveToTop(activity: RCActivity) {
        // Drops the first occurrence only; an activity not yet in the stack is still pushed.
        activities.remove(activity)
        activities.push(activity)
    }
}
