// Stand-in backend: staff accounts, attendance, logs, warnings, the platform account, articles and training.
package org.selvivik.teahouse.server;

class StaffRoutes {
    static void register(StandInServer server) {
    }
}
