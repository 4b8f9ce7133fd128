package com.raltetix.rs.fragment

import android.view.View
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.view.MenuLayoutContainer

/**
 * 메뉴 컨테이너에서 화면 잠금 해제 메뉴 항목 뷰를 찾아 반환하는 provider
 */
internal class UnlockItemProvider(
    private val container: MenuLayoutContainer
): () -> View? {
    /**
     * Not cached; each call searches the container again and may return null.
     */
    override fun invoke(): View? = container.findViewById(R.id.menuItemScreenUnlock)
}
