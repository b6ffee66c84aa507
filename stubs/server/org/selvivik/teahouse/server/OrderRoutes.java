// Stand-in backend: orders and their items, notes, gifts, timed services, deletion requests, split, mini-program orders.
package org.selvivik.teahouse.server;

class OrderRoutes {
    static void register(StandInServer server) {
    }
}
