/*
 * Contract for showing and hiding a loading state; BaseActivity implements it.
 */
package com.cydavia.buxi.common;

/**
 * 显示加载状态的对话框
 */
public interface LoadingShower {
    void showLoading();

    void hideLoading();
}
