// Stand-in backend: goods, services, setmeals and their categories.
package org.selvivik.teahouse.server;

class GoodsRoutes {
    static void register(StandInServer server) {
    }
}
