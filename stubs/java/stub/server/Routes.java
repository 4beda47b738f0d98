package stub.server;

/**
 * Part of the platform server stand-in: registers the paths of each routes class (AccountRoutes,
 * FairRoutes, PayRoutes, ChannelRoutes).
 */
class Routes {

    static void registerAll() {
        AccountRoutes.register();
        FairRoutes.register();
        PayRoutes.register();
        ChannelRoutes.register();
    }
}
