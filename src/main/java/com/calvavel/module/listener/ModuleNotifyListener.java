/*
 * Change callback carrying a type code from the constants here, a position and a range.
 */
package com.calvavel.module.listener;

public interface ModuleNotifyListener {
    int ALL=0;
    int SpecialPosition=1;
    int Range=3;
    int Refresh=4;
    int DeleteItem=5;
    int InsertItem=6;
    void moduleChangedNotify(int type,int position,int range);
}
