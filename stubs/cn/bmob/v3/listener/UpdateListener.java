package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for Bmob's SDK: receives the result of an update or delete.
 */
public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
