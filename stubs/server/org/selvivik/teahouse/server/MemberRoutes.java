// Stand-in backend: members, their balance, points and stored goods, member cards and their discounts.
package org.selvivik.teahouse.server;

class MemberRoutes {
    static void register(StandInServer server) {
    }
}
