package com.belmelix.ballsbalance;

/**
 * Toggle held by GOWindow, which never builds one.
 */
public class MyToggle {
}
