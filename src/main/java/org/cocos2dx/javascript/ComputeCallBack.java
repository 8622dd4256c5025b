/*
 * Callback whose onComputeEnd receives the result as an untyped Object.
 */
package org.cocos2dx.javascript;

// Called by FileUtils.downLoad once the file is saved.
public interface ComputeCallBack {
    void onComputeEnd(Object data);
}
