// Stand-in for the startup-metrics library's options object (the configuration the application
// gives the library): a base provider and fourteen optional metric configurations. An absent
// option leaves that metric off.
package unnamed;

public final class StartupOptions {
  public final ValueProvider baseProvider;
  public final Optional2 firstOption;
  public final Optional2 secondOption;
  public final Optional2 thirdOption;
  public final Optional2 fourthOption;
  public final Optional2 fifthOption;
  public final Optional2 sixthOption;
  public final Optional2 seventhOption;
  public final Optional2 eighthOption;
  public final Optional2 ninthOption;
  public final Optional2 tenthOption;
  public final Optional2 eleventhOption;
  public final Optional2 twelfthOption;
  public final Optional2 thirteenthOption;
  public final Optional2 fourteenthOption;

  /** Options with the given base provider and every metric configuration absent. */
  public StartupOptions(ValueProvider baseProvider) {
    this.baseProvider = baseProvider;
    this.firstOption = AbsentOptional.ABSENT;
    this.secondOption = AbsentOptional.ABSENT;
    this.thirdOption = AbsentOptional.ABSENT;
    this.fourthOption = AbsentOptional.ABSENT;
    this.fifthOption = AbsentOptional.ABSENT;
    this.sixthOption = AbsentOptional.ABSENT;
    this.seventhOption = AbsentOptional.ABSENT;
    this.eighthOption = AbsentOptional.ABSENT;
    this.ninthOption = AbsentOptional.ABSENT;
    this.tenthOption = AbsentOptional.ABSENT;
    this.eleventhOption = AbsentOptional.ABSENT;
    this.twelfthOption = AbsentOptional.ABSENT;
    this.thirteenthOption = AbsentOptional.ABSENT;
    this.fourteenthOption = AbsentOptional.ABSENT;
  }
}
