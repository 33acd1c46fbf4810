/*
 * Holds a presenter's view reference: setView attaches it, and detachView clears it to null.
 */
package com.quavizo.btgame.base;

public abstract class BasePresenter<T extends PresenterView> {

    public T view;

    public void setView(T view) {
        this.view = view;
    }

    public void detachView(){
        if(view != null){
            this.view = null ;
        }
    }
}
