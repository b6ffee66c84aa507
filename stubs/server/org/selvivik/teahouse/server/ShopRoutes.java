// Stand-in backend: the dashboard, the function menu, duty, shop settings, pay codes, channels, notes and memos.
package org.selvivik.teahouse.server;

class ShopRoutes {
    static void register(StandInServer server) {
    }
}
