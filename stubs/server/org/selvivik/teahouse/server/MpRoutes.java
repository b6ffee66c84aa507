// Stand-in backend: the WeChat mini-program: its application, settings, card, statistics and shown items.
package org.selvivik.teahouse.server;

class MpRoutes {
    static void register(StandInServer server) {
    }
}
