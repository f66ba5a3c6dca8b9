/*
 * Node of a doubly linked chain of responsibility, where handle reports through its boolean
 * whether a named call with its body map was dealt with, and getSteps lists the PlatformType
 * values tied to the node. This class never links nodes itself, so the builder of the chain must
 * set prev and next.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 责任链中的节点
 */
public abstract class HandlerNode {
    public HandlerNode prev; //上一个节点
    public HandlerNode next; //下一个节点

    public abstract boolean handle(String name, Map<String, ? extends Object> bodyMap, Context appContext);

    public abstract List<PlatformType> getSteps();

    public final HandlerNode getPrev() {
        return this.prev;
    }

    public final HandlerNode getNext() {
        return this.next;
    }

    public final void setPrev(HandlerNode prev) {
        this.prev = prev;
    }

    public final void setNext(HandlerNode next) {
        this.next = next;
    }
}
