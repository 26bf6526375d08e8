/*
 * Request body for getMyGames and getInstalledGames, holding the package names to send. It keeps
 * the caller's list itself, so reset empties that list before dropping the reference.
 */
package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import java.util.ArrayList;

public class MyPackages implements BaseType {
    
    private ArrayList<String> packages;
    
    public MyPackages(ArrayList<String> packages) {
        this.packages = packages;
    }
    
    public void reset() {
        this.packages.clear();
        this.packages = null;
    }
}
