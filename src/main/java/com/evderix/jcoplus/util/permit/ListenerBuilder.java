/*
 * Mutable holder that collects up to three permission callbacks through chained setters.
 * PermitListener.Builder.listenerBuilder copies all three fields at once, and unset fields stay
 * null.
 */
package com.evderix.jcoplus.util.permit;

public class ListenerBuilder {
    public PermitGrantedAllListener permitGrantedAllListener;
    public PermitGrantedListener permitGrantedListener;
    public PermitDeniedListener permitDeniedListener;

    public ListenerBuilder permitGrantedAllListener(PermitGrantedAllListener permitGrantedAllListener) {
        this.permitGrantedAllListener = permitGrantedAllListener;
        return this;
    }

    public ListenerBuilder permitGrantedListener(PermitGrantedListener permitGrantedListener) {
        this.permitGrantedListener = permitGrantedListener;
        return this;
    }

    public ListenerBuilder permitDeniedListener(PermitDeniedListener permitDeniedListener) {
        this.permitDeniedListener = permitDeniedListener;
        return this;
    }

}
