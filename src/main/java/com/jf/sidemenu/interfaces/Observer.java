package com.jf.sidemenu.interfaces;

/**
 * 观察者模式 观察者
 */
public interface Observer {

    /**
     * 更新方法通过被观察者传入数据进行更新
     * @param dataName
     * @param param
     */
    void update(String dataName, Object param);

}
