/*
 * Mutable holder for one long session identifier, set at construction and replaceable later
 * through its setter.
 */
package com.galneria.mtnj.dic.objects;

public class DIC_Session {
    
    private long lSessionId;
    
    public DIC_Session(long lSessionId) {
        this.lSessionId = lSessionId;
    }
    
    public void setSessionId(long lSessionId) {
        this.lSessionId = lSessionId;
    }
    
    public long getSessionId() {
        return lSessionId;
    }
    
}
