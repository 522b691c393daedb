/*
 * Callback that reports the position of the item the user selected.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

public interface OnItemSelectedListener {
    /**  
     * @param pos  
     * 选中项的位置  
     */  
    void onItemSelected(int pos);  
}
