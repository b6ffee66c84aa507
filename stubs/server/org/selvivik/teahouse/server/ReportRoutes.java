// Stand-in backend: reports, statistics, payment dynamics, income, achievements.
package org.selvivik.teahouse.server;

class ReportRoutes {
    static void register(StandInServer server) {
    }
}
