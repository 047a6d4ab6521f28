// Slots of Server.storeModes: which store each part writes to, and which address ranges apply.
class Dispatcher {
    static final int pageStoreSlot = 0;
    static final int itemStoreSlot = 1;
    static final int rangeSetting = 2;
}
