/*
 * Process-wide, lazily created holder for the current GameWebView, kept through a weak reference
 * so registering a view does not stop it being collected. getWebView returns null before any view
 * is set and after the view is gone.
 */
package com.galdetix.gamezonesdk.game.webview;

import com.galdetix.gamezonesdk.game.view.GameWebView;

import java.lang.ref.WeakReference;

public class GameWebViewHolder {

    private volatile static GameWebViewHolder instance;

    private GameWebViewHolder(){

    }

    public static GameWebViewHolder getInstance(){
        // Double-checked locking; the volatile field makes other threads see a fully constructed
        // instance.
        if (instance==null){
            synchronized (GameWebViewHolder.class){
                if (instance==null){
                    instance=new GameWebViewHolder();
                }
            }
        }
        return instance;
    }

    private WeakReference<GameWebView> webViewRef;

    public void setWebView(GameWebView webView){
        // Null is ignored, so the previously registered view stays in place rather than being
        // cleared.
        if (webView!=null){
            webViewRef=new WeakReference<>(webView);
        }
    }

    public GameWebView getWebView(){
        return webViewRef==null?null:webViewRef.get();
    }

}
