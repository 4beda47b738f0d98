package stub.server;

/**
 * Part of the platform server stand-in: registers each area's paths.
 */
class Routes {

    static void registerAll() {
        AccountRoutes.register();
        FairRoutes.register();
        PayRoutes.register();
        ChannelRoutes.register();
    }
}
