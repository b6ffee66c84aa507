// Stand-in backend: table categories, tables and their states, waiter messages, sold-out goods, clock in and out.
package org.selvivik.teahouse.server;

class TableRoutes {
    static void register(StandInServer server) {
    }
}
