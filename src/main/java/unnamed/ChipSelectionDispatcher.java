package unnamed;

import java.util.function.Consumer;

/** Hands the selected chip number to one mode switcher listener. */
public final class ChipSelectionDispatcher implements Consumer {
  private final int chip;

  public ChipSelectionDispatcher(int chip) {
    this.chip = chip;
  }

  @Override
  public final void accept(Object listener) {
    ((ModeSwitcherController) listener).onModeSelected(chip);
  }
}
