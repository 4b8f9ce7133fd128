package com.raltetix.rs.fragment

import android.view.View
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.view.MenuLayoutContainer

/**
 * 메뉴 컨테이너에서 화면 잠금 메뉴 항목 뷰를 찾아 반환하는 provider
 */
internal class ScreenLockItemProvider(
    private val container: MenuLayoutContainer
): () -> View? {
    /**
     * Searched again on every call, so it returns null while the item is absent.
     */
    override fun invoke(): View? = container.findViewById(R.id.menuItemScreenLock)
}
