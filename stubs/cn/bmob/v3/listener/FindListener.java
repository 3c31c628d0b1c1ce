package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for Bmob's SDK: receives a query's records. Its type argument names the record class.
 */
public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
