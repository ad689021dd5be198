/*
 * Starts the app's process-wide services and then runs a startup repair pass. A static block
 * creates the worker pool when the class loads. onCreate then sets up the UI pool and lifecycle
 * callbacks on the main thread, builds the component graph from the startup options, and
 * initializes and starts it. After that it sets up usage logging and dynamic colors.
 * checkAppDoctor runs last: it turns the doctor's startup task keys into fix tasks, runs them,
 * waits for the result and logs if anything was pending or changed.
 */
package com.google.android.accessibility.soundamplifier;

import android.app.Application;
import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import com.google.android.material.color.DynamicColors;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.flogger.GoogleLogger;
import com.google.common.util.concurrent.ListenableFuture;

import unnamed.PrimesComponent;
import unnamed.AppComponents;
import unnamed.AppDoctor;
import unnamed.AppGraph;
import unnamed.AppSingletons;
import unnamed.AppSingletonsCallbacks;
import unnamed.AppSingletonsTask;
import unnamed.Checks;
import unnamed.ComponentDefaults;
import unnamed.PrimesHolder;
import unnamed.ComponentKey;
import unnamed.DoctorBuilder;
import unnamed.DoctorConfig;
import unnamed.AbsentOptional;
import unnamed.Fix;
import unnamed.FixKey;
import unnamed.FixOutcome;
import unnamed.FixTask;
import unnamed.IndexedProvider;
import unnamed.MainThread;
import unnamed.Optional2;
import unnamed.OptionsBuilder;
import unnamed.Pools;
import unnamed.ProviderWrapper;
import unnamed.RunOptions;
import unnamed.RunResult;
import unnamed.RunnerCallback;
import unnamed.SoundAmplifierAppBase;
import unnamed.Stage;
import unnamed.StartupOptions;
import unnamed.StartupSettings;
import unnamed.UsageLogger;
import unnamed.ValueProvider;
import unnamed.ValueSource;

/** The Sound Amplifier application. */
public class SoundAmplifierApplication extends SoundAmplifierAppBase {

  /**
   * The injected class name must match the class path string passed at the log site in
   * checkAppDoctor.
   */
  private static final GoogleLogger logger =
      GoogleLogger.forInjectedClassName(
          "com/google/android/accessibility/soundamplifier/SoundAmplifierApplication");

  static {
    // Runs once when the class is initialized, so the worker pool exists before any instance's
    // onCreate; the null check keeps a pool that another class already created.
    AppSingletons appSingletons = AppSingletons.instance;
    if (appSingletons.workerPool == null) {
      appSingletons.workerPool = Pools.create();
    }
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    AppSingletons appSingletons = AppSingletons.instance;
    // The UI pool is only created on the main thread, and the null check means the posted task and
    // lifecycle callbacks are registered at most once while uiPool stays set.
    if (MainThread.isCurrent() && appSingletons.uiPool == null) {
      appSingletons.uiPool = Pools.create();
      MainThread.post(new AppSingletonsTask(appSingletons, 1));
      registerActivityLifecycleCallbacks(new AppSingletonsCallbacks(appSingletons, this));
    }

    // Builds the application component from the startup options.
    PrimesHolder componentHolder = AppComponents.holder;
    // The value this provider's get() returns is cast to StartupOptions, and that cast fails if
    // the provider yields any other type.
    ValueProvider optionsProvider = new IndexedProvider(this, 2);
    StartupSettings startupSettings = StartupSettings.newBuilder().build();
    ComponentKey componentKey = ComponentDefaults.key;
    AbsentOptional absent = AbsentOptional.ABSENT;
    StartupOptions options = (StartupOptions) optionsProvider.get();
    ValueProvider baseProvider = options.baseProvider;
    ProviderWrapper wrappedProvider = new ProviderWrapper(baseProvider, 3);
    Optional2 secondOption = options.secondOption;
    Optional2 firstOption = options.firstOption;
    Optional2 thirdOption = options.thirdOption;
    Optional2 fourthOption = options.fourthOption;
    Optional2 fifthOption = options.fifthOption;
    Optional2 sixthOption = options.sixthOption;
    Optional2 seventhOption = options.seventhOption;
    Optional2 eighthOption = options.eighthOption;
    Optional2 ninthOption = options.ninthOption;
    Optional2 eleventhOption = options.eleventhOption;
    Optional2 twelfthOption = options.twelfthOption;
    Optional2 thirteenthOption = options.thirteenthOption;
    Optional2 fourteenthOption = options.fourteenthOption;
    Optional2 tenthOption = options.tenthOption;
    Optional2 settingsOption = Optional2.of(startupSettings);
    // Each check validates one AppGraph argument against its expected type, in the same order as
    // the constructor call below, with absent filling three slots; if the constructor order
    // changes, keep these checks aligned.
    Checks.requireBuilderValue(this, Context.class);
    Checks.requireBuilderValue(wrappedProvider, ValueSource.class);
    Checks.requireBuilderValue(secondOption, Optional2.class);
    Checks.requireBuilderValue(absent, Optional2.class);
    Checks.requireBuilderValue(firstOption, Optional2.class);
    Checks.requireBuilderValue(thirdOption, Optional2.class);
    Checks.requireBuilderValue(fifthOption, Optional2.class);
    Checks.requireBuilderValue(fourthOption, Optional2.class);
    Checks.requireBuilderValue(sixthOption, Optional2.class);
    Checks.requireBuilderValue(seventhOption, Optional2.class);
    Checks.requireBuilderValue(eighthOption, Optional2.class);
    Checks.requireBuilderValue(ninthOption, Optional2.class);
    Checks.requireBuilderValue(eleventhOption, Optional2.class);
    Checks.requireBuilderValue(twelfthOption, Optional2.class);
    Checks.requireBuilderValue(thirteenthOption, Optional2.class);
    Checks.requireBuilderValue(fourteenthOption, Optional2.class);
    Checks.requireBuilderValue(absent, Optional2.class);
    Checks.requireBuilderValue(tenthOption, Optional2.class);
    Checks.requireBuilderValue(settingsOption, Optional2.class);
    Checks.requireBuilderValue(absent, Optional2.class);
    // The built component is published through the shared holder, and on the new instance
    // initialize() is called before start().
    componentHolder.component =
        PrimesComponent.create(
            new AppGraph(
                this,
                wrappedProvider,
                secondOption,
                absent,
                firstOption,
                thirdOption,
                fifthOption,
                fourthOption,
                sixthOption,
                seventhOption,
                eighthOption,
                ninthOption,
                eleventhOption,
                twelfthOption,
                thirteenthOption,
                fourteenthOption,
                absent,
                tenthOption,
                settingsOption,
                absent));
    ((PrimesComponent) componentHolder.component).initializer.initialize();
    ((PrimesComponent) componentHolder.component).initializer.start();

    UsageLogger.init(getApplicationContext());
    int[] themeAttributes = {com.google.android.material.R.attr.dynamicColorThemeOverlay};
    // Dynamic color overlays are applied to activities only where the device supports them;
    // otherwise the normal theme stays.
    DynamicColors.applyToActivitiesIfAvailable(this);

    // The doctor pass runs after the component has started, so fixes see a fully set up
    // application.
    checkAppDoctor(this);
  }

  /**
   * Cases by input: with no tasks and nothing pending it returns silently; with no tasks but fixes
   * pending it only logs; with tasks it runs them and logs if fixes were pending or the run
   * reported a change.
   */
  private void checkAppDoctor(Application application) {
    AppDoctor appDoctor = new DoctorBuilder((char[]) null).buildDoctor();
    Stage stage = Stage.STARTUP;
    boolean fixesPending = appDoctor.hasPendingFixes(application, stage);
    ImmutableSet activeStages = (ImmutableSet) appDoctor.tasks;
    if (activeStages.isEmpty()) {
      if (!fixesPending) {
        return;
      }
    } else {
      OptionsBuilder optionBuilder = new OptionsBuilder();
      optionBuilder.context = application;
      optionBuilder.stage = stage;
      optionBuilder.config = (DoctorConfig) appDoctor.config;
      RunOptions options = optionBuilder.build();

      ImmutableMap fixClasses = appDoctor.fixClasses();
      DoctorBuilder transformOnlyBuilder = new DoctorBuilder((RunnerCallback) null);
      Iterator iterator = activeStages.iterator();
      while (iterator.hasNext()) {
        FixKey key = (FixKey) iterator.next();
        // A key with no registered class, or whose class cannot be instantiated, is reported and
        // skipped, so one bad entry does not stop the other fixes.
        if (!fixClasses.containsKey(key)) {
          appDoctor.reportMissing(options.context, key, options.stage);
          continue;
        }
        Optional2 optional = AppDoctor.instantiate((Class) fixClasses.get(key));
        if (!optional.isPresent()) {
          appDoctor.reportUnavailable(options.context, key, options.stage);
          continue;
        }
        // Each task is named from the "startup_" prefix plus the key's id, so every key yields a
        // distinctly named task as long as the ids differ.
        transformOnlyBuilder.add(
            new FixTask(
                "startup_" + key.id(),
                key,
                null,
                (Fix) optional.get(),
                FixTask.EMPTY));
      }

      // get() blocks onCreate until all fixes finish, and any failure or interruption is reported
      // as a FAILED startup outcome instead of escaping onCreate.
      RunResult tx = transformOnlyBuilder.run(options);
      try {
        ((ListenableFuture) tx.future).get();
      } catch (ExecutionException | InterruptedException | RuntimeException ex) {
        appDoctor.reportFailure(application, FixOutcome.FAILED, Stage.STARTUP);
      }

      // Without pending fixes and with no change from the run there is nothing to log.
      if (!fixesPending && !tx.changed) {
        return;
      }
    }
    logger
        .atInfo()
        .withInjectedLogSite(
            "com/google/android/accessibility/soundamplifier/SoundAmplifierApplication",
            "checkAppDoctor",
            63,
            "SoundAmplifierApplication.java")
        .log("AppDoctor ran some fixes");
  }
}
