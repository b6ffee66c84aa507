// Stand-in backend: pre-checkout, checkout with pay ways, split checkout, member-card pay, reductions, paid orders.
package org.selvivik.teahouse.server;

class PayRoutes {
    static void register(StandInServer server) {
    }
}
