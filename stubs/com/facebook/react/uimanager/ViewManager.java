package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's ViewManager, the base of native views that JS lays out. No JS runs,
 * so no view manager is ever made.
 */
public abstract class ViewManager {
}
