/*
 * Keeps one process-wide instance holding the Application and an activity stack, both supplied
 * from outside through setters. getInstance returns that instance, which is created when Holder is
 * first loaded.
 */
package com.rendator.support;

import android.app.Activity;
import android.app.Application;

import java.util.Stack;

public class App {

    private Application application;
    private Stack<Activity> activityStack;


    private App(){}

    public static App getInstance(){
        return Holder.app;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setActivityStack(Stack<Activity> activityStack) {
        this.activityStack = activityStack;
    }

    /**
     * Reads the last element of the stack. It needs setActivityStack to have been called with a
     * non-empty stack, otherwise it throws NullPointerException or ArrayIndexOutOfBoundsException.
     */
    public Activity getTopActivity(){
        return activityStack.get(activityStack.size() - 1);
    }

    private static class Holder{
        static App app = new App();
    }
}
