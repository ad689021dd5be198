package unnamed;

public final class AppComponent implements AppInjector, RetainedBuilderEntryPoint, ServiceBuilderEntryPoint, GeneratedGraph {
    private final AppComponent self = this;
    public final CameraCharacteristicsHolder holder;
    final DependencyProvider cameraSource;
    public final DependencyProvider cameraProvider;
    final DependencyProvider serviceProvider;
    final DependencyProvider contextProvider;
    final DependencyProvider bpkProvider;
    final DependencyProvider bpkHolder;
    final DependencyProvider lensProvider, lensFactory;
    final DependencyProvider sensorProvider;
    final DependencyProvider dbtProvider;
    final DependencyProvider sizeProvider;
    final DependencyProvider rateProvider;
    final DependencyProvider rangeProvider;
    final DependencyProvider rangeConfig;
    final DependencyProvider aliasO, aliasP, aliasQ;
    final DependencyProvider zoomProvider;
    final DependencyProvider pipelineProvider;
    final DependencyProvider fallbackProvider;
    final DependencyProvider sharedProvider;
    final DependencyProvider viewProvider;
    final DependencyProvider aliasW;
    final DependencyProvider handlerFactory;
    final DependencyProvider sessionProvider;
    final DependencyProvider modeProvider, modeCompiler, modeBinding;
    final DependencyProvider bindingProvider;
    final DependencyProvider aliasD;
    final DependencyProvider eventProvider;
    final DependencyProvider aliasF;
    final DependencyProvider frameProvider;
    final DependencyProvider aliasH, aliasI;
    final DependencyProvider jProvider, kProvider;
    final DependencyProvider aliasL, mProvider, nProvider, oProvider;
    final DependencyProvider pProvider, qHandler;
    final DependencyProvider rProvider, sProvider, tProvider, uProvider;
    public final DependencyProvider vQueue;
    final DependencyProvider aliasW2;
    final DependencyProvider xProvider;
    final DependencyProvider yFactory;
    final DependencyProvider zProvider;
    final DependencyProvider aliasAa;
    final DependencyProvider abProvider, acProvider, adProvider, aeProvider, afProvider, agProvider, ahProvider, aiProvider, ajProvider;

    public AppComponent(CameraCharacteristicsHolder holder) {
        this.holder = holder;
        this.cameraSource = new ConstantProvider(holder);
        this.cameraProvider = ScopedProviders.scoped(new IndexedProvider(cameraSource, 1));
        ProviderFactory factory = ProviderFactories.EMPTY;
        this.serviceProvider = SingleCheckProviders.singleCheck(new KeyedProvider(factory, 13));
        this.contextProvider = new ModuleProvider(holder, 3);
        this.bpkProvider = BaseProviders.BASE;
        this.bpkHolder = ScopedProviders.scoped(new IndexedProvider(bpkProvider, 5));
        this.lensProvider = ScopedProviders.scoped(new KeyedProvider(contextProvider, 15));
        this.lensFactory = new DerivedProvider(lensProvider);
        this.sensorProvider = SingleCheckProviders.singleCheck(new SwitchProvider(contextProvider, 18));
        this.dbtProvider = new ContextBoundProvider(contextProvider);
        this.sizeProvider = SingleCheckProviders.singleCheck(new SelectorProvider(contextProvider, 0));
        this.rateProvider = SingleCheckProviders.singleCheck(new SelectorProvider(contextProvider, 1));
        this.rangeProvider = SingleCheckProviders.singleCheck(new IndexedProvider(contextProvider, 20));
        this.rangeConfig = new CompositeProvider(dbtProvider, sizeProvider, rateProvider, rangeProvider);
        this.aliasO = bpkProvider;
        this.aliasP = aliasO;
        this.aliasQ = aliasP;
        this.zoomProvider = SingleCheckProviders.singleCheck(new KeyedProvider(contextProvider, 7));
        PipelineProvider pipeline = new PipelineProvider(contextProvider, bpkHolder, lensFactory, sensorProvider, rangeConfig, aliasQ, aliasQ, aliasQ, zoomProvider, 1, null);
        DependencyProvider bpkHolderLocal = bpkHolder;
        this.pipelineProvider = ScopedProviders.scoped(pipeline);
        this.fallbackProvider = ScopedProviders.scoped(FallbackProvider.INSTANCE);
        this.sharedProvider = aliasQ;
        this.viewProvider = ScopedProviders.scoped(new IndexedProvider(sharedProvider, 8));
        this.aliasW = sharedProvider;
        this.handlerFactory = new HandlerFactory(aliasW);
        this.sessionProvider = ScopedProviders.scoped(new PairedProvider(viewProvider, handlerFactory, 2));
        this.modeProvider = SingleCheckProviders.singleCheck(new IndexedProvider(contextProvider, 11));
        this.modeCompiler = ScopedProviders.scoped(new KeyedProvider(modeProvider, 10));
        this.modeBinding = ScopedProviders.scoped(new KeyedProvider(modeCompiler, 11));
        this.bindingProvider = ScopedProviders.scoped(new PairedProvider(contextProvider, modeBinding, 4, null));
        this.aliasD = aliasW;
        this.eventProvider = ScopedProviders.scoped(new TripleProvider(sessionProvider, bindingProvider, aliasD, 1));
        this.aliasF = aliasD;
        this.frameProvider = ScopedProviders.scoped(new QuadProvider(eventProvider, sessionProvider, viewProvider, aliasF, 1, (byte[]) null));
        this.aliasH = aliasF;
        this.aliasI = aliasH;
        this.jProvider = SingleCheckProviders.singleCheck(new IndexedProvider(aliasI, 13));
        this.kProvider = SingleCheckProviders.singleCheck(new IndexedProvider(jProvider, 12));
        this.aliasL = aliasI;
        this.mProvider = ScopedProviders.scoped(new PairedProvider(aliasL, kProvider, 14));
        this.nProvider = ScopedProviders.scoped(new ModuleProvider(jProvider, 2));
        DependencyProvider sessionLocal = sessionProvider;
        DependencyProvider lLocal;
        this.oProvider = ScopedProviders.scoped(new QuadProvider(lLocal = aliasL, kProvider, mProvider, nProvider, 3, (short[]) null));
        this.pProvider = lLocal;
        this.qHandler = new BoundProvider(jProvider, pProvider);
        Converter converter = Converters.DEFAULT;
        DependencyProvider bindingLocal = bindingProvider;
        DependencyProvider tLocal;
        DependencyProvider gLocal;
        MultiProvider multiProvider = new MultiProvider(contextProvider, gLocal = frameProvider, oProvider, (DependencyProvider) converter, tLocal = pProvider, qHandler, 4, (int[]) null);
        DependencyProvider contextLocal = contextProvider;
        this.rProvider = multiProvider;
        this.sProvider = new AggregateProvider(serviceProvider, pipelineProvider, fallbackProvider, rProvider, bpkHolderLocal);
        this.tProvider = tLocal;
        this.uProvider = new IndexedProvider(tProvider, 6);
        this.vQueue = new DelegatingDependencyProvider();
        this.aliasW2 = tProvider;
        this.xProvider = ScopedProviders.scoped(new TripleProvider(vQueue, aliasW2, gLocal, 0));
        this.yFactory = new DependentProvider(jProvider);
        this.zProvider = SingleCheckProviders.singleCheck(new SwitchProvider(contextLocal, 0));
        this.aliasAa = aliasW2;
        this.abProvider = ScopedProviders.scoped(new KeyedProvider(aliasAa, 19));
        this.acProvider = new LinkedProvider(abProvider, sessionLocal);
        this.adProvider = SingleCheckProviders.singleCheck(new SelectorProvider(contextLocal, 4));
        this.aeProvider = new DelegatingProvider(vQueue, abProvider);
        this.afProvider = SingleCheckProviders.singleCheck(new SwitchProvider(contextLocal, 1));
        this.agProvider = SingleCheckProviders.singleCheck(new IndexedProvider(jProvider, 14));
        this.ahProvider = ScopedProviders.scoped(new KeyedProvider(agProvider, 16));
        DependencyProvider contextRef;
        StateProvider denState;
        StateProvider denState2 = denState = new StateProvider(contextRef = contextLocal, afProvider, ahProvider, sessionLocal, uProvider);
        this.aiProvider = denState;
        this.ajProvider = aliasAa;
        DependencyProvider dedProvider = ScopedProviders.scoped(new GraphProvider(sProvider, contextRef, bindingLocal, uProvider, xProvider, yFactory, zProvider, gLocal, acProvider, adProvider, aeProvider, denState2, ajProvider));
        DelegatingDependencyProvider queue = (DelegatingDependencyProvider) vQueue;
        DelegatingDependencyProvider.setDelegate((DelegatingDependencyProvider) vQueue, dedProvider);
    }

    @Override
    public final RetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedComponentBuilder(self);
    }

    @Override
    public final void inject() {
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder(self);
    }
}
