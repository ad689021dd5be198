/*
 * Wires a large provider graph in a single constructor and keeps each node in a package-private
 * final field. Each of the twenty constructor arguments is wrapped once with ezt.b, and each later
 * statement either builds a factory from providers already made, often passing it through ezr.c or
 * ezx.b, or copies another field under a new name. Providers are gathered into lists and ezw
 * instances that feed AppGraphFactory, and appRoot, the last field set, pairs that graph with
 * sessionProvider.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * No method reads the fields after construction; each is assigned once, top to bottom, so a new
 * provider has to be placed after every provider it takes.
 */
public final class AppComponent2 {
    /**
     * configSource has a single reader, cacheProvider.
     */
    final ezu configSource;
    final ezu cacheProvider;
    final ezu defaultProvider;
    final ezu defaultWrapper;
    final ezu lifecycleProvider;
    final ezu emptyProvider;
    final ezu dispatcherSource;
    final ezu listProvider;
    final ezu combinedProvider;
    final ezu sourceProvider;
    final ezu contextSource;
    final ezu dataSource;
    final ezu dataProvider;
    final ezu storeProvider;
    final ezu storeHolder;
    final ezu prefsProvider;
    final ezu cacheHelper;
    final ezu networkProvider;
    final ezu storageProvider;
    final ezu threadProvider;
    final ezu combinedHelper;
    /**
     * baseProvider, wrapperProvider and leafProvider, like defaultProvider, all hold
     * ProviderHolder.sharedProvider; none of them is a separate instance.
     */
    final ezu baseProvider;
    final ezu wrapperProvider;
    final ezu leafProvider;
    final ezu timeProvider;
    final ezu mainProvider;
    final ezu sessionProvider;
    final ezu sessionCache;
    final ezu sessionState;
    final ezu accountProvider;
    final ezu leafAlias;
    final ezu routeProvider;
    final ezu leafCopy;
    final ezu handlerProvider;
    /**
     * handlerSource is not derived from handlerProvider: it is one more name for
     * ProviderHolder.sharedProvider.
     */
    final ezu handlerSource;
    final ezu engineProvider;
    final ezu pipelineProvider;
    final ezu pipelineHelper;
    final ezu mainEngine;
    final ezu stageProvider;
    final ezu stageHolder;
    final ezu dispatchProvider;
    final ezu engineRef;
    final ezu resolverProvider;
    final ezu dispatchPipeline;
    final ezu routerProvider;
    final ezu contextHelper;
    final ezu contextView;
    final ezu storeWrapper;
    final ezu contextStore;
    final ezu queueProvider;
    final ezu settingsProvider;
    final ezu cacheKeyProvider;
    final ezu listenerProvider;
    final ezu clockProvider;
    final ezu retryProvider;
    final ezu timerProvider;
    final ezu signalProvider;
    final ezu eventProvider;
    final ezu logProvider;
    final ezu metricProvider;
    final ezu bundleProvider;
    final ezu ioSource;
    final ezu ioBridge;
    final ezu hostSource;
    final ezu hostProvider;
    final ezu connectProvider;
    final ezu connectPlan;
    final ezu hostCache;
    final ezu retryState;
    final ezu stateProvider;
    final ezu aggregateProvider;
    final ezu authProvider;
    final ezu connectionProvider;
    final ezu requestTokenProvider;
    final ezu cookieHeaderProvider;
    final ezu authHeaderProvider;
    final ezu bodyProvider;
    final ezu requestProvider;
    final ezu errorProvider;
    final ezu timeoutProvider;
    final ezu retryCountProvider;
    final ezu responseProvider;
    final ezu sessionIdProvider;
    final ezu userProvider;
    final ezu localeProvider;
    final ezu requestPipeline;
    final ezu requestCache;
    final ezu loggerSource;
    final ezu loggerProvider;
    final ezu engineAlias;
    final ezu flowHolder;
    /**
     * flowEngine, like flowRoot, flowRootAlias, rootFlow, rootFlowRef, rootFlowCopy and
     * screenRoot, holds ProviderHolder.sharedProvider.
     */
    final ezu flowEngine;
    final ezu flowCache;
    final ezu flowProvider;
    final ezu loggerHolder;
    final ezu ioSession;
    final ezu ioHelper;
    final ezu ioFactory;
    final ezu ioStage;
    final ezu ioTimer;
    final ezu ioSessionProvider;
    final ezu loggerBridge;
    final ezu ticketSource;
    final ezu ticketProvider;
    final ezu flowRoot;
    final ezu ticketStore;
    final ezu ticketBridge;
    final ezu cookieSource;
    final ezu cookieJar;
    final ezu cookieStore;
    final ezu headerSource;
    final ezu headerStore;
    final ezu pipelineWrapper;
    final ezu taskProvider;
    final ezu flowRootAlias;
    final ezu scopeProvider;
    final ezu scopeHolder;
    final ezu pollProvider;
    final ezu pollStore;
    final ezu sendProvider;
    final ezu receiveProvider;
    final ezu receiveCache;
    final ezu sessionHandler;
    final ezu rootFlow;
    final ezu cookieBridge;
    final ezu tokenSource;
    final ezu tokenProvider;
    final ezu rootFlowRef;
    final ezu helperHolder;
    final ezu clientProvider;
    final ezu clockSource;
    final ezu counterProvider;
    final ezu callbackFactory;
    final ezu closeFactory;
    final ezu closeComposite;
    final ezu dispatcherField;
    final ezu registryFactory;
    final ezu registryProvider;
    final ezu registryHolder;
    final ezu sinkProvider;
    final ezu sinkCache;
    final ezu sinkTimer;
    final ezu sinkHolder;
    final ezu sinkFactory;
    final ezu tokenBridge;
    final ezu routeSource;
    final ezu routeHolder;
    final ezu routeCache;
    final ezu routeTimer;
    final ezu routeStore;
    final ezu routeBridge;
    final ezu pathSource;
    final ezu pathProvider;
    final ezu pathTimer;
    final ezu pathFactory;
    final ezu pathStore;
    final ezu pathBridge;
    final ezu pageSource;
    final ezu pageProvider;
    final ezu pageHelper;
    final ezu pageTimer;
    final ezu pageStore;
    final ezu pageHolder;
    final ezu viewSource;
    final ezu viewProvider;
    final ezu viewTimer;
    final ezu viewStore;
    final ezu viewBridge;
    final ezu themeSource;
    final ezu fontSource;
    final ezu fontProvider;
    final ezu fontTimer;
    final ezu themeStore;
    final ezu themeHolder;
    final ezu baseSource;
    final ezu themeProvider;
    final ezu badgeProvider;
    final ezu badgeStore;
    final ezu menuProvider;
    final ezu menuStore;
    final ezu dialogProvider;
    final ezu rootFlowCopy;
    final ezu screenStore;
    final ezu screenRoot;
    final ezu screenHolder;
    final ezu screenTimer;
    final ezu panelStore;
    final ezu panelTimer;
    final ezu panelRetry;
    final ezu panelCancel;
    final ezu panelFactory;
    final ezu mergedProvider;
    final ezu extraSource;
    final ezu viewMerger;
    final ezu themeWrapper;
    final ezu viewPlan;
    final ezu ticketRetry;
    final ezu ticketCounter;
    final ezu fetchProvider;
    final ezu fetchTimer;
    final ezu fetchCancel;
    final ezu sinkGuard;
    final ezu fallbackSource;
    final ezu screenGuard;
    final ezu guardFactory;
    final ezu appGraph;
    final ezu appRoot;

    /**
     * Takes the Android Context, one dxr and eighteen dxj values; each parameter is used exactly
     * once, in the ezt.b call that sets its matching Source field, and later code reads only that
     * field.
     */
    public AppComponent2(Context context, dxr dispatcherInput, dxj baseInput, dxj extraInput, dxj dataInput, dxj viewInput, dxj ticketInput, dxj tokenInput, dxj hostInput, dxj routeInput, dxj pageInput, dxj cookieInput, dxj fontInput, dxj themeInput, dxj loggerInput, dxj pathInput, dxj ioInput, dxj headerInput, dxj configInput, dxj fallbackInput) {
        this.configSource = ezt.b(configInput);
        // cacheProvider has to exist before lifecycleProvider just below and handlerProvider
        // later, since both take it.
        this.cacheProvider = ezr.c(new InputProviderFactory(this.configSource, 8));
        // A static field, so every AppComponent2 instance starts from the same provider object;
        // seventeen other fields below hold this very object.
        this.defaultProvider = ProviderHolder.sharedProvider;
        this.defaultWrapper = new DefaultWrapperFactory(this.defaultProvider);
        // lifecycleProvider, also carried as lifecycleRef through lifecycleRef3, goes to
        // routeProvider, handlerProvider, responseProvider, ioSessionProvider, scopeHolder,
        // sessionHandler and the route, path, theme, badge, screen and panel stores.
        this.lifecycleProvider = ezr.c(new PairedProviderFactory(this.cacheProvider, this.defaultWrapper, 2));
        this.emptyProvider = ezr.c(EmptyFactory.INSTANCE);
        this.dispatcherSource = ezt.b(dispatcherInput);
        this.listProvider = ezr.c(new InputProviderFactory(this.dispatcherSource, 15));
        ezs factory = ezw.a;
        // The number passed to eee.bp matches how many providers are then added to that list: none
        // for firstList and one, listProvider, for secondList; the later lists of three, ten and
        // two follow the same rule.
        List firstList = eee.bp(0);
        List secondList = eee.bp(1);
        eee.bl(this.listProvider, secondList);
        // In each ezw built in this constructor, the list filled with eee.bm is the first argument
        // and the list filled with eee.bl the second; here the first list is empty and the second
        // holds only listProvider.
        this.combinedProvider = new ezw(firstList, secondList);
        // sourceProvider, built on combinedProvider and so on listProvider and dispatcherSource,
        // is the first argument of routerProvider.
        this.sourceProvider = ezx.b(new DerivedProviderFactory(this.combinedProvider, 13));
        // contextLocal, contextRef, contextAlias, factoryRef, factoryAlias and factoryRef2 through
        // factoryRef5 all hold this object, so every ContextProviderFactory and
        // ContextServiceFactory in the constructor starts from the Context.
        this.contextSource = ezt.b(context);
        this.dataSource = ezt.b(dataInput);
        this.dataProvider = ezr.c(new InputProviderFactory(this.dataSource, 5));
        // storeProvider feeds two paths: storeHolder, carried as storeLocal and storeRef into
        // mainProvider, bundleProvider, stateProvider and ioStage, and storeWrapper, built from
        // storeProviderRef.
        this.storeProvider = ezr.c(new DerivedProviderFactory(this.contextSource, 15));
        this.storeHolder = new StoreHolderFactory(this.storeProvider);
        this.prefsProvider = ezx.b(new ContextServiceFactory(this.contextSource, 18));
        this.cacheHelper = new CacheHelperFactory(this.contextSource);
        this.networkProvider = ezx.b(new ContextProviderFactory(this.contextSource, 0));
        this.storageProvider = ezx.b(new ContextProviderFactory(this.contextSource, 1));
        this.threadProvider = ezx.b(new InputProviderFactory(this.contextSource, 20));
        // All four inputs of combinedHelper are built directly on contextSource, and
        // combinedHelper goes only to mainProvider.
        this.combinedHelper = new CombinedHelperFactory(this.cacheHelper, this.networkProvider, this.storageProvider, this.threadProvider);
        this.baseProvider = this.defaultProvider;
        this.wrapperProvider = this.baseProvider;
        this.leafProvider = this.wrapperProvider;
        this.timeProvider = ezx.b(new DerivedProviderFactory(this.contextSource, 7));
        ezu prefsRef = this.prefsProvider;
        ezu storeProviderRef = this.storeProvider;
        ezu leafRef;
        ezu contextLocal;
        ezu dataLocal;
        ezu storeLocal;
        // Java evaluates arguments left to right, so contextLocal, dataLocal, storeLocal and
        // leafRef are set inside this call before later statements read them; the three arguments
        // after combinedHelper are one object, ProviderHolder.sharedProvider.
        this.mainProvider = ezr.c(new MainServiceFactory(contextLocal = this.contextSource, dataLocal = this.dataProvider, storeLocal = this.storeHolder, prefsRef, this.combinedHelper, leafRef = this.leafProvider, this.leafProvider, this.leafProvider, this.timeProvider, 1, null));
        // sessionProvider has two uses: it roots the chain sessionCache, sessionState,
        // accountProvider, and through sessionRef it is the partner of appGraph in appRoot at the
        // very end.
        this.sessionProvider = ezx.b(new InputProviderFactory(contextLocal, 11));
        ezu sessionRef = this.sessionProvider;
        this.sessionCache = ezr.c(new DerivedProviderFactory(this.sessionProvider, 10));
        this.sessionState = ezr.c(new DerivedProviderFactory(this.sessionCache, 11));
        // accountProvider is reused, as accountRef, by routeProvider, flowProvider,
        // ioSessionProvider, cookieHandler and sinkFactory.
        this.accountProvider = ezr.c(new PairedProviderFactory(contextLocal, this.sessionState, 4, null));
        ezu accountRef = this.accountProvider;
        this.leafAlias = leafRef;
        this.routeProvider = ezr.c(new TriProviderFactory(this.lifecycleProvider, this.accountProvider, this.leafAlias, 1));
        this.leafCopy = this.leafAlias;
        ezu leafCopyRef;
        // handlerProvider, carried as handlerRef through handlerRef7, reaches the dispatch
        // pipeline, connectionProvider, requestPipeline, ioSessionProvider and the ticket, header,
        // cookie, dispatcher, sink, route, page, view, badge, screen and panel providers.
        this.handlerProvider = ezr.c(new QuadProviderFactory(this.routeProvider, this.lifecycleProvider, this.cacheProvider, leafCopyRef = this.leafCopy, 1, (byte[]) null));
        // handlerSource, engineProvider, mainEngine and engineRef, and the locals engine,
        // engineLocal and engineRef2, all carry ProviderHolder.sharedProvider, which is therefore
        // an input of pipelineProvider, stageProvider, dispatchProvider, resolverProvider and
        // requestProvider.
        this.handlerSource = leafCopyRef;
        this.engineProvider = this.handlerSource;
        this.pipelineProvider = ezx.b(new InputProviderFactory(this.engineProvider, 13));
        // pipelineHelper, kept as helper, reaches stageProvider, dispatchProvider,
        // responseProvider, badgeStore and helperHolder; sinkFactory and viewStore receive
        // helperHolder instead.
        this.pipelineHelper = ezx.b(new InputProviderFactory(this.pipelineProvider, 12));
        this.mainEngine = this.engineProvider;
        this.stageProvider = ezr.c(new PairedProviderFactory(this.mainEngine, this.pipelineHelper, 14));
        this.stageHolder = ezr.c(new WrappedProviderFactory(this.pipelineProvider, 2));
        ezu engine = this.mainEngine;
        // The argument is null either way; the cast only decides which QuadProviderFactory
        // constructor applies, and the class is also called with (byte[]) null, (char[]) null and
        // with no null at all.
        QuadProviderFactory dispatchFactory = new QuadProviderFactory(engine, this.pipelineHelper, this.stageProvider, this.stageHolder, 3, (short[]) null);
        ezu helper = this.pipelineHelper;
        this.dispatchProvider = ezr.c(dispatchFactory);
        this.engineRef = engine;
        this.resolverProvider = new ResolverFactory(this.pipelineProvider, this.engineRef);
        // PolicyFactories.DEFAULT has type PolicyFactory and is cast to ezu where it is passed in,
        // so that object must also be an ezu or construction throws ClassCastException.
        PolicyFactory policy = PolicyFactories.DEFAULT;
        ezu contextRef;
        ezu handlerRef;
        ezu engineLocal;
        PipelineFactory pipelineFactory;
        // Stored as dispatchPipeline without ezr.c or ezx.b, as panelFactory is later;
        // routerProvider is its only reader.
        pipelineFactory = new PipelineFactory(contextRef = contextLocal,
                handlerRef = handlerProvider,
                dispatchProvider,
                (ezu) policy,
                engineLocal = engineRef,
                resolverProvider, 4, (int[]) null);

        ezu resolverRef = this.resolverProvider;
        this.dispatchPipeline = pipelineFactory;
        // routerProvider is not wrapped and, as routerRef or routerRef2, is the first argument of
        // requestPipeline, ioSessionProvider, ticketStore, cookieHandler, sinkFactory and the
        // route, path, page, view, theme, screen and panel stores; DispatcherFactory takes it too.
        this.routerProvider = new RouterFactory(this.sourceProvider, this.mainProvider, this.emptyProvider, this.dispatchPipeline, dataLocal);
        this.contextHelper = ezx.b(new ContextProviderFactory(contextRef, 14));
        this.contextView = new ContextViewFactory(contextRef, this.contextHelper);
        this.storeWrapper = new StoreWrapperFactory(storeProviderRef);
        this.contextStore = ezr.c(new DerivedProviderFactory(contextRef, 14));
        // The eleven providers from queueProvider to metricProvider go to BundleFactory in the
        // order they are built here, after contextSource, contextView, storeHolder, storeWrapper
        // and contextStore.
        this.queueProvider = ezx.b(new ContextProviderFactory(contextRef, 10));
        this.settingsProvider = ezx.b(new ContextServiceFactory(contextRef, 6));
        ezu emptyRef = this.emptyProvider;
        this.cacheKeyProvider = ezx.b(new ContextServiceFactory(contextRef, 5));
        this.listenerProvider = ezx.b(new ContextProviderFactory(contextRef, 13));
        this.clockProvider = ezx.b(new ContextProviderFactory(contextRef, 12));
        this.retryProvider = ezx.b(new ContextServiceFactory(contextRef, 3));
        this.timerProvider = ezx.b(new ContextServiceFactory(contextRef, 4));
        this.signalProvider = ezx.b(new ContextServiceFactory(contextRef, 11));
        this.eventProvider = ezx.b(new ContextServiceFactory(contextRef, 9));
        this.logProvider = ezx.b(new ContextProviderFactory(contextRef, 11));
        this.metricProvider = ezx.b(new ContextServiceFactory(contextRef, 7));
        ezu contextStoreRef;
        ezu storeWrapperRef;
        ezu contextAlias;
        ezu storeRef;
        this.bundleProvider = new BundleFactory(contextAlias = contextRef,
                this.contextView,
                storeRef = storeLocal, storeWrapperRef = this.storeWrapper,
                contextStoreRef = this.contextStore,
                this.queueProvider, this.settingsProvider, this.cacheKeyProvider, this.listenerProvider, this.clockProvider, this.retryProvider, this.timerProvider, this.signalProvider, this.eventProvider, this.logProvider, this.metricProvider);
        this.ioSource = ezt.b(ioInput);
        // ioBridge, as ioRef, reaches requestPipeline, ioSession and pageHelper.
        this.ioBridge = ezr.c(new PairedProviderFactory(contextAlias, this.ioSource, 1, null));
        this.hostSource = ezt.b(hostInput);
        // hostProvider enters the request path twice: directly into requestPipeline and, through
        // hostCache, into aggregateProvider.
        this.hostProvider = new InputProviderFactory(this.hostSource, 0);
        this.connectProvider = ezx.b(new ContextServiceFactory(contextAlias, 20));
        this.connectPlan = new PairedProviderFactory(this.pipelineProvider, this.connectProvider, 3, null);
        this.hostCache = new DerivedProviderFactory(this.hostProvider, 8);
        ezu hostRef = this.hostProvider;
        this.retryState = ezx.b(new ContextProviderFactory(contextAlias, 19));
        this.stateProvider = new StageFactory(contextAlias, storeRef, storeWrapperRef, contextStoreRef, this.retryState, 0);
        // inputs gets connectPlan, hostCache and stateProvider, matching eee.bp(3), and outputs
        // stays empty, so in aggregateProvider only the first list has entries.
        List inputs = eee.bp(3);
        List outputs = eee.bp(0);
        eee.bm(this.connectPlan, inputs);
        eee.bm(this.hostCache, inputs);
        eee.bm(this.stateProvider, inputs);
        this.aggregateProvider = new ezw(inputs, outputs);
        this.authProvider = new AuthFactory(contextAlias);
        ezu handlerAlias;
        ezu pipelineRef;
        // connectionProvider starts the request chain: requestProvider takes it, responseProvider
        // takes requestProvider, requestPipeline takes connectionProvider and responseProvider,
        // and requestCache, built on requestPipeline, becomes the first entry of sourceList.
        this.connectionProvider = ezr.c(new StageFactory(handlerAlias = handlerRef, this.aggregateProvider, this.authProvider, pipelineRef = this.pipelineProvider, this.connectProvider, 1, (byte[]) null));
        this.requestTokenProvider = ezx.b(new ContextProviderFactory(contextAlias, 18));
        this.cookieHeaderProvider = ezx.b(new ContextServiceFactory(contextAlias, 10));
        this.authHeaderProvider = ezx.b(new ContextServiceFactory(contextAlias, 8));
        this.bodyProvider = ezx.b(new ContextProviderFactory(contextAlias, 3));
        ezu routerRef = this.routerProvider;
        ezu pipelineLocal;
        ezu engineRef2;
        this.requestProvider = ezx.b(new RequestFactory(this.connectionProvider, engineRef2 = engineLocal, pipelineLocal = pipelineRef, this.requestTokenProvider, this.cookieHeaderProvider, this.authHeaderProvider, this.bodyProvider, 1, (byte[]) null));
        this.errorProvider = ezx.b(new ContextProviderFactory(contextAlias, 16));
        this.timeoutProvider = ezx.b(new ContextServiceFactory(contextAlias, 15));
        this.retryCountProvider = ezx.b(new ContextServiceFactory(contextAlias, 16));
        ezu lifecycleRef;
        this.responseProvider = ezx.b(new PipelineFactory(this.requestProvider, lifecycleRef = this.lifecycleProvider, helper, this.errorProvider, this.timeoutProvider, this.retryCountProvider, 1, (byte[]) null));
        this.sessionIdProvider = ezx.b(new InputProviderFactory(contextAlias, 17));
        this.userProvider = ezx.b(new InputProviderFactory(contextAlias, 18));
        this.localeProvider = ezx.b(new ContextProviderFactory(contextAlias, 15));
        ezu factoryRef;
        ezu ioRef;
        // CompositeFactory gathers eleven providers here, from routerProvider to localeProvider;
        // screenStore later uses the same class with eleven other providers, a trailing 0 and no
        // null.
        this.requestPipeline = ezr.c(new CompositeFactory(routerRef, factoryRef = contextAlias, handlerAlias, this.bundleProvider, ioRef = this.ioBridge, this.hostProvider, this.connectionProvider, this.responseProvider, this.sessionIdProvider, this.userProvider, this.localeProvider, 1, null));
        this.requestCache = new DerivedProviderFactory(this.requestPipeline, 17);
        this.loggerSource = ezt.b(loggerInput);
        // loggerProvider takes contextSource through factoryRef, not loggerSource; loggerSource
        // goes to loggerHolder and loggerBridge instead.
        this.loggerProvider = ezr.c(new DerivedProviderFactory(factoryRef, 12));
        this.engineAlias = engineRef2;
        // flowHolder is built on the shared provider and feeds flowProvider and registryFactory;
        // flowProvider, as flowLocal and flowRef through flowRef3, reaches ioSessionProvider,
        // registryFactory, sinkFactory, routeStore, pageStore, badgeStore and panelFactory.
        this.flowHolder = new FlowHolderFactory(this.engineAlias);
        this.flowEngine = this.engineAlias;
        this.flowCache = new DerivedProviderFactory(this.flowEngine, 9);
        ezu flowHolderRef;
        this.flowProvider = ezr.c(new QuadProviderFactory(accountRef, this.loggerProvider, flowHolderRef = this.flowHolder, this.flowCache, 0));
        this.loggerHolder = new LoggerHolderFactory(this.loggerSource);
        // ioSession pairs contextSource with ioBridge and is read only by ioHelper, which
        // ioSessionProvider takes alongside ioStage and ioTimer.
        this.ioSession = new IoSessionFactory(factoryRef, ioRef);
        this.ioHelper = new IoHelperFactory(this.ioSession);
        this.ioFactory = new ContextIoFactory(factoryRef);
        ezu pipelineCopy;
        ezu loggerRef;
        ezu factoryAlias;
        // loggerHolder, built on loggerSource, goes into ioStage here and, as loggerRef, directly
        // into ioSessionProvider as well.
        this.ioStage = ezr.c(new StageFactory(storeRef, this.ioFactory, pipelineCopy = pipelineLocal, loggerRef = this.loggerHolder, factoryAlias = factoryRef, 2, (char[]) null));
        this.ioTimer = ezx.b(new ContextProviderFactory(factoryAlias, 2));
        ezu handlerRef2;
        ezu flowLocal;
        ezu lifecycleAlias;
        this.ioSessionProvider = ezr.c(new IoSessionProviderFactory(routerRef, factoryAlias, accountRef, flowLocal = this.flowProvider, lifecycleAlias = lifecycleRef, loggerRef, this.ioHelper, this.ioStage, this.ioTimer, handlerRef2 = handlerAlias));
        // loggerBridge pairs the raw loggerSource with ioSessionProvider and is the second entry
        // of sourceList.
        this.loggerBridge = new PairedProviderFactory(this.loggerSource, this.ioSessionProvider, 6);
        this.ticketSource = ezt.b(ticketInput);
        this.ticketProvider = new InputProviderFactory(this.ticketSource, 4);
        this.flowRoot = flowEngine;
        ezu loggerBridgeRef = this.loggerBridge;
        ezu handlerRef3;
        // ticketStore takes routerProvider, ticketProvider, the shared provider as flowRoot and
        // handlerProvider; ticketSource itself is used again in ticketBridge and ticketRetry.
        this.ticketStore = ezr.c(new QuadProviderFactory(routerRef, this.ticketProvider, this.flowRoot, handlerRef3 = handlerRef2, 2, (char[]) null));
        this.ticketBridge = new PairedProviderFactory(this.ticketSource, this.ticketStore, 9);
        this.cookieSource = ezt.b(cookieInput);
        this.cookieJar = new InputProviderFactory(this.cookieSource, 6);
        // cookieStore has to exist before cookieHandler: headerStore and pollStore receive it, and
        // both of them are arguments of cookieHandler, so the handler cannot be built first.
        this.cookieStore = new ezq();
        this.headerSource = ezt.b(headerInput);
        this.headerStore = ezr.c(new TriProviderFactory(this.cookieStore, this.headerSource, handlerRef3, 0));
        this.pipelineWrapper = new PipelineWrapperFactory(pipelineCopy);
        ezu headerStoreRef = this.headerStore;
        this.taskProvider = ezx.b(new ContextServiceFactory(factoryAlias, 0));
        this.flowRootAlias = this.flowRoot;
        ezu taskRef = this.taskProvider;
        // scopeProvider, built on the shared provider, is used twice, with lifecycleProvider in
        // scopeHolder and with cookieStore in pollStore, and both results go to cookieHandler.
        this.scopeProvider = ezr.c(new DerivedProviderFactory(flowRootAlias, 19));
        this.scopeHolder = new ScopeHolderFactory(scopeProvider, lifecycleAlias);
        ezu cookieSourceRef = this.cookieSource;
        this.pollProvider = ezx.b(new ContextProviderFactory(factoryAlias, 4));
        this.pollStore = new PollStoreFactory(this.cookieStore, scopeProvider);
        this.sendProvider = ezx.b(new ContextServiceFactory(factoryAlias, 1));
        // receiveProvider is built on pipelineProvider; receiveCache, built from it through ezr.c,
        // joins sendProvider, lifecycleProvider and cookieJar in sessionHandler, the twelfth
        // argument of cookieHandler.
        this.receiveProvider = ezx.b(new InputProviderFactory(pipelineCopy, 14));
        this.receiveCache = ezr.c(new DerivedProviderFactory(this.receiveProvider, 16));
        ezu cookieStoreRef = this.cookieStore;
        ezu factoryRef2;
        ezu cookieJarRef;
        ezu lifecycleRef2;
        this.sessionHandler = new SessionHandlerFactory(factoryRef2 = factoryAlias, this.sendProvider, this.receiveCache, lifecycleRef2 = lifecycleAlias, cookieJarRef = this.cookieJar);
        this.rootFlow = flowRootAlias;
        ezu ticketBridgeRef = this.ticketBridge;
        ezu rootFlowLocal;
        ezu factoryRef3;
        ezu handlerRef4;
        // cookieJar reaches cookieHandler twice, directly as cookieJarRef and inside
        // sessionHandler; the handler is held only in this local, not in a field.
        ezu cookieHandler = ezr.c(new CookieHandlerFactory(routerRef, factoryRef3 = factoryRef2, accountRef, cookieJarRef, headerStoreRef, this.pipelineWrapper, taskRef, handlerRef4 = handlerRef3, this.scopeHolder, this.pollProvider, this.pollStore, this.sessionHandler, rootFlowLocal = this.rootFlow));
        ezq cookieStoreCast = (ezq) cookieStoreRef;
        // The cookie store was handed out before the handler existed; point it at the handler now.
        ezq.b((ezq) cookieStoreRef, cookieHandler);
        this.cookieBridge = new PairedProviderFactory(cookieSourceRef, cookieStoreRef, 10);
        this.tokenSource = ezt.b(tokenInput);
        this.tokenProvider = new InputProviderFactory(this.tokenSource, 3);
        this.rootFlowRef = rootFlowLocal;
        this.helperHolder = new HelperHolderFactory(helper);
        this.clientProvider = ezx.b(new ContextServiceFactory(factoryRef3, 19));
        ezu tokenRef = this.tokenProvider;
        this.clockSource = ezx.b(new ContextProviderFactory(factoryRef3, 8));
        ezu clockRef = this.clockSource;
        this.counterProvider = ezx.b(new ContextProviderFactory(factoryRef3, 7));
        this.callbackFactory = new CallbackFactory(factoryRef3);
        ezu cookieBridgeRef = this.cookieBridge;
        this.closeFactory = new CloseFactory(factoryRef3);
        // callbackFactory, closeFactory and counterProvider each reach DispatcherFactory twice,
        // once inside closeComposite and once as direct arguments.
        this.closeComposite = new CloseCompositeFactory(this.callbackFactory, this.closeFactory, this.counterProvider);
        ezu counterRef;
        DispatcherFactory dispatcher;
        ezu handlerRef5;
        // dispatcher and dispatcherCopy are the same unwrapped object; it is kept in
        // dispatcherField and passed to sinkFactory.
        DispatcherFactory dispatcherCopy = dispatcher = new DispatcherFactory(this.closeComposite, this.callbackFactory, this.closeFactory, handlerRef5 = handlerRef4, tokenRef, routerRef, counterRef = this.counterProvider);
        this.dispatcherField = dispatcher;
        ezu flowRef;
        // registryFactory is paired with contextSource in registryProvider, which goes to
        // registryHolder together with ezw.a and, as registryRef2, directly to routeStore and
        // menuStore.
        this.registryFactory = new RegistryFactory(factoryRef3, flowRef = flowLocal, flowHolderRef);
        this.registryProvider = ezx.b(new PairedProviderFactory(this.registryFactory, factoryRef3, 5));
        ezs defaults = ezw.a;
        this.registryHolder = new RegistryHolderFactory(this.registryProvider, defaults);
        ezu registryRef = this.registryProvider;
        this.sinkProvider = ezx.b(new ContextProviderFactory(factoryRef3, 9));
        this.sinkCache = ezx.b(new ContextServiceFactory(factoryRef3, 2));
        this.sinkTimer = ezx.b(new InputProviderFactory(factoryRef3, 19));
        this.sinkHolder = new SinkHolderFactory(this.sinkTimer);
        ezu ticketSourceRef = this.ticketSource;
        ezu flowRef2;
        ezu rootFlowCurrent;
        // sinkFactory takes sixteen providers; rootFlowCurrent and rootFlowLocal are both
        // ProviderHolder.sharedProvider, so that object is passed twice, and tokenBridge,
        // sinkGuard and appGraph all read the result.
        this.sinkFactory = ezr.c(new SinkFactory(routerRef, handlerRef5, tokenRef, rootFlowCurrent = this.rootFlowRef, accountRef, flowRef2 = flowRef, this.helperHolder, this.clientProvider, clockRef, counterRef, dispatcherCopy, this.registryHolder, rootFlowLocal, this.sinkProvider, this.sinkCache, this.sinkHolder));
        // tokenBridge pairs tokenSource with sinkFactory; tokenProvider, also built on
        // tokenSource, enters only DispatcherFactory and sinkFactory.
        this.tokenBridge = new PairedProviderFactory(this.tokenSource, this.sinkFactory, 8);
        this.routeSource = ezt.b(routeInput);
        // routeHolder reaches routeStore both directly and through routeCache; routeBridge then
        // pairs routeSource with routeStore.
        this.routeHolder = new RouteHolderFactory(this.routeSource);
        this.routeCache = new DerivedProviderFactory(this.routeHolder, 20);
        ezu helperRef = this.helperHolder;
        this.routeTimer = ezx.b(new ContextServiceFactory(factoryRef3, 14));
        ezu tokenBridgeRef = this.tokenBridge;
        ezu registryRef2;
        ezu factoryRef4;
        ezu flowRef3;
        ezu lifecycleRef3;
        this.routeStore = ezr.c(new MainServiceFactory(routerRef, factoryRef4 = factoryRef3, flowRef3 = flowRef2, lifecycleRef3 = lifecycleRef2, this.routeHolder, this.routeCache, this.routeTimer, handlerRef5, registryRef2 = registryRef, 0));
        this.routeBridge = new PairedProviderFactory(this.routeSource, this.routeStore, 11);
        this.pathSource = ezt.b(pathInput);
        this.pathProvider = new InputProviderFactory(this.pathSource, 2);
        this.pathTimer = ezx.b(new ContextProviderFactory(factoryRef4, 6));
        // pathProvider enters pathStore twice, directly and inside pathFactory, and pathBridge
        // then pairs pathSource with pathStore.
        this.pathFactory = new PathFactory(pipelineCopy, this.pathProvider, factoryRef4);
        ezu routeBridgeRef = this.routeBridge;
        ezu pipelineRef2;
        this.pathStore = ezr.c(new RequestFactory(routerRef, factoryRef4, lifecycleRef3, this.pathProvider, this.pathTimer, pipelineRef2 = pipelineCopy, this.pathFactory, 0));
        this.pathBridge = new PairedProviderFactory(this.pathSource, this.pathStore, 7);
        this.pageSource = ezt.b(pageInput);
        this.pageProvider = new InputProviderFactory(this.pageSource, 7);
        this.pageHelper = new PageHelperFactory(factoryRef4, pipelineRef2, ioRef);
        this.pageTimer = ezx.b(new DerivedProviderFactory(factoryRef4, 0));
        ezu factoryRef5;
        ezu handlerRef6;
        this.pageStore = ezr.c(new RequestFactory(routerRef, factoryRef5 = factoryRef4, flowRef3, handlerRef6 = handlerRef5, this.pageProvider, this.pageHelper, this.pageTimer, 2, (char[]) null));
        // Unlike the route, path and view bridges, pageHolder wraps pageStore alone, without
        // pageSource, and enters sourceList as it is.
        this.pageHolder = new WrappedProviderFactory(this.pageStore, 0);
        this.viewSource = ezt.b(viewInput);
        this.viewProvider = new InputProviderFactory(this.viewSource, 10);
        this.viewTimer = ezx.b(new DerivedProviderFactory(factoryRef5, 2));
        ezu dataRef;
        // viewSource and viewStore are combined three times: in viewBridge, which joins
        // sourceList, in viewPlan, and in viewMerger, which appGraph takes.
        this.viewStore = ezr.c(new PipelineFactory(routerRef, handlerRef6, this.viewProvider, dataRef = dataLocal, this.viewTimer, helperRef, 3, (short[]) null));
        this.viewBridge = new PairedProviderFactory(this.viewSource, this.viewStore, 13);
        this.themeSource = ezt.b(themeInput);
        this.fontSource = ezt.b(fontInput);
        ezu sinkFactoryRef = this.sinkFactory;
        this.fontProvider = new InputProviderFactory(this.fontSource, 9);
        this.fontTimer = ezx.b(new DerivedProviderFactory(factoryRef5, 3));
        // themeStore is built from fontProvider and fontTimer, not from themeSource; themeSource
        // meets it only in themeHolder and themeWrapper, two TriProviderFactory instances over the
        // same three inputs that differ only in their integer.
        this.themeStore = ezr.c(new StageFactory(routerRef, lifecycleRef3, this.fontProvider, this.fontTimer, resolverRef, 5, (boolean[]) null));
        ezu themeSourceRef;
        ezu fontSourceRef;
        ezu themeStoreRef;
        this.themeHolder = new TriProviderFactory(themeSourceRef = this.themeSource, fontSourceRef = this.fontSource, themeStoreRef = this.themeStore, 3, null);
        this.baseSource = ezt.b(baseInput);
        ezu viewSourceRef = this.viewSource;
        // themeProvider is built on baseSource, from baseInput, not on themeSource; badgeStore and
        // menuStore take it.
        this.themeProvider = new InputProviderFactory(this.baseSource, 16);
        this.badgeProvider = ezx.b(new ContextServiceFactory(factoryRef5, 17));
        ezu themeProviderRef;
        ezu handlerRef7;
        // helper here is pipelineHelper, not helperHolder; badgeStore goes only to screenStore.
        this.badgeStore = ezr.c(new PipelineFactory(flowRef3, lifecycleRef3, handlerRef7 = handlerRef6, themeProviderRef = this.themeProvider, this.badgeProvider, helper, 0));
        this.menuProvider = ezx.b(new ContextServiceFactory(factoryRef5, 12));
        ezu themeRef;
        // menuStore reuses prefsProvider, built near the top of the constructor, and
        // registryProvider, and it goes only to screenStore.
        this.menuStore = ezr.c(new StageFactory(themeRef = themeProviderRef, factoryRef5, prefsRef, this.menuProvider, registryRef2, 3, (short[]) null));
        this.dialogProvider = ezx.b(new ContextServiceFactory(factoryRef5, 13));
        this.rootFlowCopy = rootFlowCurrent;
        ezu routerRef2;
        // screenStore has three readers: sinkList, screenGuard and appGraph.
        this.screenStore = ezr.c(new CompositeFactory(routerRef2 = routerRef, pipelineRef2, factoryRef5, this.badgeStore, lifecycleRef3, themeRef, this.menuStore, emptyRef, this.dialogProvider, handlerRef7, this.rootFlowCopy, 0));
        this.screenRoot = this.rootFlowCopy;
        // screenHolder wraps the shared provider, not screenStore; panelStore takes it with
        // screenTimer, and panelFactory adds flowProvider, three more context providers and
        // dataProvider before it joins screenStore in sinkList.
        this.screenHolder = new WrappedProviderFactory(this.screenRoot, 1);
        this.screenTimer = ezx.b(new DerivedProviderFactory(factoryRef5, 1));
        this.panelStore = ezr.c(new StageFactory(routerRef2, lifecycleRef3, handlerRef7, this.screenHolder, this.screenTimer, 4, (int[]) null));
        this.panelTimer = ezx.b(new ContextProviderFactory(factoryRef5, 17));
        this.panelRetry = ezx.b(new ContextProviderFactory(factoryRef5, 20));
        this.panelCancel = ezx.b(new ContextProviderFactory(factoryRef5, 5));
        this.panelFactory = new PipelineFactory(flowRef3, this.panelStore, this.panelTimer, this.panelRetry, this.panelCancel, dataRef, 2, (char[]) null);
        // sourceList receives ten providers, requestCache first and themeHolder last, while
        // sinkList holds screenStore and panelFactory.
        List sinkList = eee.bp(2);
        ezu screenRootRef = this.screenRoot;
        List sourceList = eee.bp(10);
        eee.bl(this.requestCache, sourceList);
        eee.bl(this.loggerBridge, sourceList);
        eee.bl(this.ticketBridge, sourceList);
        eee.bl(this.cookieBridge, sourceList);
        eee.bl(this.tokenBridge, sourceList);
        eee.bl(this.routeBridge, sourceList);
        eee.bl(this.pathBridge, sourceList);
        eee.bl(this.pageHolder, sourceList);
        eee.bl(this.viewBridge, sourceList);
        eee.bl(this.themeHolder, sourceList);
        eee.bm(this.screenStore, sinkList);
        eee.bm(this.panelFactory, sinkList);
        this.mergedProvider = new ezw(sinkList, sourceList);
        this.extraSource = ezt.b(extraInput);
        ezu viewSourceRef2;
        this.viewMerger = new ViewMergerFactory(viewSourceRef2 = viewSourceRef, this.viewStore);
        this.themeWrapper = new TriProviderFactory(themeSourceRef, fontSourceRef, themeStoreRef, 2, null);
        this.viewPlan = new PairedProviderFactory(viewSourceRef2, this.viewStore, 12);
        // ticketRetry is derived from ticketSource alone, apart from ticketStore, and ezv wraps it
        // with 1 as ticketCounter.
        this.ticketRetry = ezr.c(new DerivedProviderFactory(ticketSourceRef, 18));
        this.ticketCounter = new ezv(this.ticketRetry, 1);
        this.fetchProvider = ezx.b(new DerivedProviderFactory(factoryRef5, 6));
        this.fetchTimer = ezx.b(new DerivedProviderFactory(factoryRef5, 4));
        this.fetchCancel = ezx.b(new DerivedProviderFactory(factoryRef5, 5));
        ezu sinkFactoryRef2;
        // GuardFactory is applied once to sinkFactory and once to screenStore, and guardFactory
        // takes those two guards with fallbackSource between them.
        this.sinkGuard = new GuardFactory(sinkFactoryRef2 = sinkFactoryRef);
        this.fallbackSource = ezt.b(fallbackInput);
        this.screenGuard = new GuardFactory(this.screenStore);
        this.guardFactory = new GuardAggregateFactory(this.sinkGuard, this.fallbackSource, this.screenGuard);
        // emptyProvider reaches appGraph directly here as well as through routerProvider and
        // screenStore, and screenRootRef is again the shared provider.
        this.appGraph = new AppGraphFactory(emptyRef, this.mergedProvider, sinkFactoryRef2, this.screenStore, this.viewMerger, screenRootRef, this.guardFactory);
        this.appRoot = ezr.c(new PairedProviderFactory(this.appGraph, sessionRef, 0));
    }
}
