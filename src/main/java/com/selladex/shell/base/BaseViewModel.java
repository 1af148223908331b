/*
 * Empty ViewModel subclass for the shell's view models; it adds no state or behaviour.
 */
package com.selladex.shell.base;

import android.arch.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
