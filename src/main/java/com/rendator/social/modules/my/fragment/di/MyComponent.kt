/*
 * Fragment-scoped component whose inject call fills a MyFragment's dependencies.
 */
package com.rendator.social.modules.my.fragment.di

import com.rendator.common.base.mvp.scope.FragmentScope
import com.rendator.social.modules.my.fragment.MyFragment

@FragmentScope
interface MyComponent {
    fun inject(fragment: MyFragment)
}
