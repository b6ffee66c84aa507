// Stand-in backend: expenses, stock and SMS.
package org.selvivik.teahouse.server;

class ExpendRoutes {
    static void register(StandInServer server) {
    }
}
