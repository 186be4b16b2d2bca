package com.jf.sidemenu.interfaces;

/**
 * 观察者模式 被观察者
 */
public interface Observable {
    /**
     * 添加观察者
     * @param observer 观察者
     */
    void addObserver(Observer observer);

    /**
     * 移除观察者
     * @param observer 观察者
     */
    void removeObserver(Observer observer);

    /**
     * 当观察的对象发生改变时通知所有的观察者
     * @param dataName
     * @param param
     */
    void notifyObservers(String dataName, Object param);
}
