package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for Bmob's SDK: receives the result of a save, sign-up or login.
 */
public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
