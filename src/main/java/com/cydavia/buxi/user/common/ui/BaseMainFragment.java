package com.cydavia.buxi.user.common.ui;

/**
 * The content of a menu screen (BaseMenuActivity): a fragment that the screen adds to its
 * container. A subclass that doesn't make its own view shows an empty page.
 */
public class BaseMainFragment extends BaseFragment {
}
