/*
 * Builds a fixed 7-by-7 grid of DlCoefficients, indexed first by a boost step and then by a tone
 * step, and serves it through the SoundEffectCoefficients interface. The constructor fills the
 * whole grid right away, so every getter sees a complete table and no later call ever changes it.
 * The size getters report 7 on both axes, which gives valid step indices 0 to 6.
 * getDlMatricesElement returns one cell and getDlMatrices returns the whole grid. Both hand back
 * the objects held in the field, so every caller shares one set of entries per instance.
 */
package com.google.android.accessibility.soundamplifier.audio;

/** Implementation of SoundEffectCoefficients. */
class SoundEffectCoefficientsImpl implements SoundEffectCoefficients {
  /** Initial coefficients indexed by Boost and Tone index. */
  private DlCoefficients[][] dlMatrices;

  /**
   * Field initializers, including the two size constants declared further down, run before this
   * constructor body. So fillDLMatrices already sees 7 for both sizes when it sizes the grid.
   */
  SoundEffectCoefficientsImpl() {
    // fillDLMatrices is the only place dlMatrices is ever assigned. Without this call the field
    // stays null: getDlMatricesElement would throw NullPointerException and getDlMatrices would
    // return null.
    fillDLMatrices();
  }

  /**
   * Reports the length of the first grid dimension, so valid boostStep arguments run from 0 to 6.
   */
  @Override
  public int getBoostSize() {
    // boostSize is a final field with a constant initializer, so this always returns 7 for every
    // instance.
    return boostSize;
  }

  /**
   * Reports the length of the second grid dimension, so valid toneStep arguments run from 0 to 6.
   */
  @Override
  public int getToneSize() {
    // Always 7, matching the inner array length that fillDLMatrices allocates.
    return toneSize;
  }

  /**
   * Looks up one cell by plain double indexing. There is no clamping or range check, so the caller
   * must keep both steps within 0 to getBoostSize() - 1 and 0 to getToneSize() - 1.
   */
  @Override
  public DlCoefficients getDlMatricesElement(int boostStep, int toneStep) {
    // An index outside 0 to 6 throws ArrayIndexOutOfBoundsException. For example, (7, 0) and (0,
    // -1) both fail, while (6, 6) returns the last entry built. Repeated calls with the same pair
    // return the same object.
    return dlMatrices[boostStep][toneStep];
  }

  /**
   * Exposes the whole boost-by-tone grid, for callers that walk every entry rather than fetch one.
   */
  @Override
  public DlCoefficients[][] getDlMatrices() {
    // Returns the field itself, not a copy. If a caller replaces or edits a cell in the returned
    // grid, later getDlMatricesElement calls on this instance return the changed entry.
    return dlMatrices;
  }

  /**
   * Although declared after the constructor, this is initialized before the constructor body runs.
   * Being final with a constant initializer, its reads are also fixed at compile time. Changing it
   * alters the grid's first dimension, and the assignments in fillDLMatrices must then match the
   * new size.
   */
  private final int boostSize = 7;
  /**
   * Second grid dimension. With boostSize this gives 7 * 7 = 49 cells, and fillDLMatrices assigns
   * each of them below.
   */
  private final int toneSize = 7;

  /**
   * Allocates the grid and assigns all 49 cells in boost-major order: every tone step for boost 0,
   * then boost 1, and so on. Each call creates new DlCoefficients objects and new float arrays, so
   * no two cells are handed the same array instance even where the values match.
   */
  private void fillDLMatrices() {
    // A new grid starts with every cell null. It relies on each index pair from [0][0] to [6][6]
    // being assigned below, which they all are, so no getter meets a null cell.
    dlMatrices = new DlCoefficients[boostSize][toneSize];

    // Sets the pattern every cell follows: four float arrays of 11 values each. The first two
    // arrays are identical in all 49 cells. The first rises from 100.0 to 16000.0, and the second
    // ends with a repeated -57.35. Only the third and fourth arrays vary between cells. Each third
    // array starts at -8.0 and each fourth array starts at 1.0. Here the third array peaks at
    // index 3 (8.3) and the fourth peaks at index 1 (1.5).
    dlMatrices[0][0] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 3.0f, 7.3f, 8.3f, 8.0f, 4.6f, 0.6f, 0.6f, 0.6f, 0.5f, -5.5f
            },
            new float[] {
              1.0f, 1.5f, 1.35f, 1.3f, 1.19f, 1.11f, 1.01f, 1.01f, 1.01f, 1.02f, 1.02f
            });

    // One tone step later than [0][0], the third array falls at the low indices (index 1 goes from
    // 3.0 to 0.2, index 3 from 8.3 to 5.4) and rises at index 6 (0.6 to 1.4). Indices 7 to 10
    // (0.6, 0.6, 0.5, -5.5) stay unchanged. Index 1 of the fourth array drops from 1.5 to 1.32.
    dlMatrices[0][1] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 0.2f, 4.3f, 5.4f, 6.4f, 4.1f, 1.4f, 0.6f, 0.6f, 0.5f, -5.5f
            },
            new float[] {
              1.0f, 1.32f, 1.24f, 1.21f, 1.15f, 1.1f, 1.03f, 1.01f, 1.01f, 1.02f, 1.02f
            });

    // Index 1 of the third array turns negative (-2.5), and indices 7 to 9 rise to 2.1, 2.1 and
    // 1.9. The last value, -4.1, is again 6.0 below the one before it, the same gap as -5.5 after
    // 0.5 in [0][0].
    dlMatrices[0][2] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -2.5f, 1.3f, 2.6f, 4.8f, 3.7f, 2.5f, 2.1f, 2.1f, 1.9f, -4.1f
            },
            new float[] {
              1.0f, 1.18f, 1.14f, 1.13f, 1.11f, 1.09f, 1.06f, 1.05f, 1.06f, 1.07f, 1.07f
            });

    // Middle tone step of row 0. The third array moves from -5.2 at index 1 to 4.1 at index 8,
    // while the fourth array stays almost flat, between 1.06 and 1.13 across indices 1 to 10.
    dlMatrices[0][3] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -5.2f, -1.7f, -0.2f, 3.2f, 3.3f, 3.5f, 3.8f, 4.1f, 3.6f, -2.4f
            },
            new float[] {
              1.0f, 1.07f, 1.06f, 1.06f, 1.07f, 1.08f, 1.09f, 1.1f, 1.11f, 1.13f, 1.13f
            });

    // Indices 1 to 3 of the third array reach -6.5, -3.4 and -2.4, with 1.02, 1.01 and 1.01 at the
    // same indices of the fourth array. That exact set recurs in [0][5], [0][6] and [1][6].
    dlMatrices[0][4] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, -6.5f, -3.4f, -2.4f, 1.7f, 2.9f, 4.5f, 5.6f, 6.0f, 5.4f, -0.6f},
            new float[] {
              1.0f, 1.02f, 1.01f, 1.01f, 1.04f, 1.07f, 1.11f, 1.15f, 1.17f, 1.21f, 1.21f
            });

    // The low end (indices 1 to 3 of both varying arrays) repeats [0][4]. Only index 4 onward
    // changes: index 4 drops from 1.7 to 0.6 and index 8 rises from 6.0 to 8.0.
    dlMatrices[0][5] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, -6.5f, -3.4f, -2.4f, 0.6f, 2.5f, 5.5f, 7.4f, 8.0f, 7.2f, 1.2f},
            new float[] {
              1.0f, 1.02f, 1.01f, 1.01f, 1.01f, 1.06f, 1.14f, 1.2f, 1.24f, 1.3f, 1.3f
            });

    // The last tone step of row 0 mirrors [0][0]. The third array's peak moves from 8.3 at index 3
    // to 10.0 at index 8, and the fourth array rises toward the high end, ending at 1.39, 1.39
    // instead of falling from 1.5.
    dlMatrices[0][6] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, -6.5f, -3.4f, -2.4f, 0.6f, 2.0f, 6.6f, 9.1f, 10.0f, 9.0f, 3.0f},
            new float[] {
              1.0f, 1.02f, 1.01f, 1.01f, 1.01f, 1.05f, 1.17f, 1.26f, 1.31f, 1.39f, 1.39f
            });

    // The first boost step above row 0 at the same tone step. Compared with [0][0], the third
    // array rises at every index after 0: index 3 goes from 8.3 to 15.5 and index 8 from 0.6 to
    // 5.4. Index 1 of the fourth array rises from 1.5 to 1.97.
    dlMatrices[1][0] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, 8.3f, 13.6f, 15.5f, 15.4f, 11.5f, 6.9f, 5.5f, 5.4f, 4.9f, -1.1f},
            new float[] {
              1.0f, 1.97f, 1.64f, 1.59f, 1.44f, 1.32f, 1.19f, 1.15f, 1.15f, 1.19f, 1.19f
            });

    // Moving one tone step along row 1 again trades the low end for the high end of the third
    // array. Index 1 drops from 8.3 to 5.0, and index 8 rises from 5.4 to 7.7.
    dlMatrices[1][1] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, 5.0f, 10.0f, 12.1f, 13.5f, 11.0f, 8.1f, 7.5f, 7.7f, 7.0f, 1.0f},
            new float[] {
              1.0f, 1.65f, 1.46f, 1.44f, 1.37f, 1.31f, 1.22f, 1.21f, 1.23f, 1.29f, 1.29f
            });

    // The fourth array here is the flattest in row 1: indices 1 to 10 stay between 1.27 and 1.41.
    // The third array is highest at index 4 (11.6) and again at index 8 (10.0).
    dlMatrices[1][2] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, 1.7f, 6.5f, 8.7f, 11.6f, 10.5f, 9.3f, 9.6f, 10.0f, 9.1f, 3.1f},
            new float[] {
              1.0f, 1.41f, 1.32f, 1.32f, 1.3f, 1.29f, 1.27f, 1.28f, 1.32f, 1.4f, 1.4f
            });

    // Compared with [0][3], the cell one boost step lower, index 4 of the third array rises from
    // 3.2 to 9.8 and index 8 from 4.1 to 12.4. So a boost step raises these values by several
    // units and raises the high indices the most.
    dlMatrices[1][3] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, -1.5f, 3.0f, 5.4f, 9.8f, 10.0f, 10.6f, 11.7f, 12.4f, 11.2f, 5.2f},
            new float[] {
              1.0f, 1.23f, 1.19f, 1.21f, 1.24f, 1.27f, 1.31f, 1.36f, 1.42f, 1.53f, 1.53f
            });

    // Index 2 of the third array goes slightly negative (-0.5) while index 8 reaches 14.7. The
    // fourth array climbs steadily from 1.09 at index 1 to 1.69 at indices 9 and 10.
    dlMatrices[1][4] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, -4.6f, -0.5f, 2.1f, 7.9f, 9.5f, 11.8f, 13.8f, 14.7f, 13.3f, 7.3f},
            new float[] {
              1.0f, 1.09f, 1.09f, 1.12f, 1.19f, 1.26f, 1.35f, 1.45f, 1.53f, 1.69f, 1.69f
            });

    // Indices 1 and 2 of the third array reach -6.5 and -3.4, but index 3 is -1.2 rather than the
    // -2.4 of row 0's high tone steps. Index 3 of the fourth array is correspondingly 1.04 rather
    // than 1.01.
    dlMatrices[1][5] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, -6.5f, -3.4f, -1.2f, 6.0f, 9.0f, 13.0f, 15.9f, 17.1f, 15.5f, 9.5f},
            new float[] {
              1.0f, 1.02f, 1.01f, 1.04f, 1.14f, 1.24f, 1.4f, 1.55f, 1.66f, 1.89f, 1.89f
            });

    // Indices 1 to 3 of both varying arrays repeat [0][6] exactly, while the high end roughly
    // doubles: index 8 of the third array is 19.4 against 10.0, and indices 9 and 10 of the fourth
    // array are 2.13 against 1.39.
    dlMatrices[1][6] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, -6.5f, -3.4f, -2.4f, 4.2f, 8.5f, 14.2f, 18.0f, 19.4f, 17.7f, 11.7f},
            new float[] {
              1.0f, 1.02f, 1.01f, 1.01f, 1.09f, 1.22f, 1.46f, 1.67f, 1.81f, 2.13f, 2.13f
            });

    // The third array's peak moves from index 3 to index 4 here (22.7 then 22.9), whereas [1][0]
    // peaked at index 3 (15.5 then 15.4). Index 1 of the fourth array, 2.85, is the first value
    // above 2 in the grid.
    dlMatrices[2][0] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, 13.8f, 20.1f, 22.7f, 22.9f, 18.6f, 13.5f, 12.5f, 12.8f, 11.6f, 5.6f},
            new float[] {
              1.0f, 2.85f, 2.1f, 2.02f, 1.8f, 1.63f, 1.43f, 1.39f, 1.43f, 1.56f, 1.56f
            });

    // One tone step later, index 1 of the third array drops from 13.8 to 9.9 while index 8 rises
    // from 12.8 to 15.5. The last value, 8.0, sits exactly 6.0 below index 9 (14.0).
    dlMatrices[2][1] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, 9.9f, 15.9f, 18.8f, 20.7f, 18.0f, 14.9f, 14.9f, 15.5f, 14.0f, 8.0f},
            new float[] {
              1.0f, 2.17f, 1.78f, 1.76f, 1.68f, 1.6f, 1.49f, 1.5f, 1.57f, 1.75f, 1.75f
            });

    // The fourth array is nearly constant from index 2 to index 6 (1.55 to 1.57) before rising to
    // 1.99 at indices 9 and 10. The third array dips at index 6 (16.4) between 18.6 at index 4 and
    // 18.2 at index 8.
    dlMatrices[2][2] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {-8.0f, 6.0f, 11.8f, 14.9f, 18.6f, 17.4f, 16.4f, 17.3f, 18.2f, 16.5f, 10.5f},
            new float[] {
              1.0f, 1.74f, 1.55f, 1.56f, 1.57f, 1.57f, 1.56f, 1.63f, 1.73f, 1.99f, 1.99f
            });

    // The third array now rises from index 1 (2.3) all the way to index 8 (20.9) without a dip.
    // The lowest fourth-array value above index 0 is at index 2 (1.36).
    dlMatrices[2][3] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 2.3f, 7.7f, 11.1f, 16.4f, 16.8f, 17.8f, 19.7f, 20.9f, 19.0f, 13.0f
            },
            new float[] {
              1.0f, 1.45f, 1.36f, 1.4f, 1.48f, 1.54f, 1.63f, 1.77f, 1.92f, 2.3f, 2.3f
            });

    // Index 1 of the third array turns negative (-1.4), while indices 9 and 10 of the fourth array
    // reach 2.73. That is the largest fourth-array value so far in the grid.
    dlMatrices[2][4] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -1.4f, 3.7f, 7.3f, 14.2f, 16.2f, 19.2f, 22.1f, 23.6f, 21.6f, 15.6f
            },
            new float[] {
              1.0f, 1.24f, 1.22f, 1.27f, 1.39f, 1.52f, 1.71f, 1.94f, 2.16f, 2.73f, 2.73f
            });

    // Compared with [2][4], index 1 of the third array falls from -1.4 to -5.0 and index 8 rises
    // from 23.6 to 26.4. Indices 9 and 10 of the fourth array go from 2.73 to 3.32.
    dlMatrices[2][5] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -5.0f, -0.3f, 3.5f, 12.1f, 15.6f, 20.6f, 24.6f, 26.4f, 24.1f, 18.1f
            },
            new float[] {
              1.0f, 1.08f, 1.1f, 1.16f, 1.32f, 1.49f, 1.8f, 2.15f, 2.46f, 3.32f, 3.32f
            });

    // Indices 1 and 2 return to the -6.5 and -3.4 pair with 1.02 and 1.01 in the fourth array, as
    // at row 0's high tone steps. The fourth array's final pair, 4.24, is the highest in rows 0 to
    // 2.
    dlMatrices[2][6] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -6.5f, -3.4f, -0.3f, 9.9f, 15.1f, 22.0f, 27.1f, 29.2f, 26.7f, 20.7f
            },
            new float[] {
              1.0f, 1.02f, 1.01f, 1.06f, 1.25f, 1.47f, 1.9f, 2.4f, 2.86f, 4.24f, 4.24f
            });

    // 5.0 first appears in the fourth array here, at index 1. No fourth-array value anywhere in
    // the grid exceeds 5.0, and from this row on the value 5.0 recurs more and more often. The
    // third array peaks at index 4 (30.6).
    dlMatrices[3][0] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 19.4f, 26.6f, 30.2f, 30.6f, 25.7f, 20.3f, 19.6f, 20.3f, 18.5f, 12.5f
            },
            new float[] {
              1.0f, 5.0f, 2.87f, 2.74f, 2.38f, 2.1f, 1.78f, 1.76f, 1.88f, 2.23f, 2.23f
            });

    // Index 1 of the fourth array drops from 5.0 to 3.12 when moving off tone step 0. Index 1 of
    // the third array falls from 19.4 to 14.9, and index 8 rises from 20.3 to 23.4.
    dlMatrices[3][1] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 14.9f, 21.9f, 25.7f, 28.1f, 25.1f, 21.9f, 22.3f, 23.4f, 21.3f, 15.3f
            },
            new float[] {
              1.0f, 3.12f, 2.27f, 2.25f, 2.15f, 2.05f, 1.89f, 1.96f, 2.14f, 2.68f, 2.68f
            });

    // The third array dips at index 6 (23.5) between 25.6 at index 4 and 26.5 at index 8. Indices
    // 9 and 10 of the fourth array reach 3.35.
    dlMatrices[3][2] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 10.5f, 17.2f, 21.2f, 25.6f, 24.4f, 23.5f, 25.1f, 26.5f, 24.2f, 18.2f
            },
            new float[] {
              1.0f, 2.26f, 1.87f, 1.91f, 1.97f, 1.99f, 2.01f, 2.19f, 2.48f, 3.35f, 3.35f
            });

    // The centre cell of the grid, at boost step 3 and tone step 3. The third array runs from 6.2
    // at index 1 up to 29.6 at index 8, and the fourth array's final pair is 4.44.
    dlMatrices[3][3] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 6.2f, 12.5f, 16.8f, 23.1f, 23.7f, 25.1f, 27.9f, 29.6f, 27.2f, 21.2f
            },
            new float[] {
              1.0f, 1.76f, 1.58f, 1.65f, 1.81f, 1.95f, 2.14f, 2.49f, 2.93f, 4.44f, 4.44f
            });

    // The fourth array reaches 5.0 at indices 9 and 10. The third array falls by 4.4 from index 8
    // to index 9 (32.8 to 28.4), against a fall of 2.4 (29.6 to 27.2) in [3][3].
    dlMatrices[3][4] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 2.0f, 7.9f, 12.5f, 20.6f, 23.1f, 26.8f, 30.7f, 32.8f, 28.4f, 22.4f
            },
            new float[] {
              1.0f, 1.43f, 1.37f, 1.46f, 1.67f, 1.9f, 2.3f, 2.88f, 3.59f, 5.0f, 5.0f
            });

    // The fall between indices 8 and 9 of the third array widens to 7.1 (36.0 to 28.9). Index 8 of
    // the fourth array reaches 4.61, just below the 5.0 at indices 9 and 10.
    dlMatrices[3][5] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -2.2f, 3.4f, 8.2f, 18.2f, 22.4f, 28.4f, 33.5f, 36.0f, 28.9f, 22.9f
            },
            new float[] {
              1.0f, 1.2f, 1.21f, 1.3f, 1.56f, 1.85f, 2.48f, 3.4f, 4.61f, 5.0f, 5.0f
            });

    // Three fourth-array values (indices 8 to 10) are 5.0. Index 1 of the third array is -6.2,
    // just above the -6.5 seen at high tone steps in rows 0 to 2.
    dlMatrices[3][6] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -6.2f, -1.1f, 3.9f, 15.7f, 21.7f, 30.0f, 36.4f, 37.2f, 29.3f, 23.3f
            },
            new float[] {
              1.0f, 1.03f, 1.07f, 1.17f, 1.45f, 1.81f, 2.68f, 4.15f, 5.0f, 5.0f, 5.0f
            });

    // Compared with [3][0], index 1 of the third array rises only from 19.4 to 20.2, while index 2
    // jumps from 26.6 to 33.3. So extra boost lifts the lowest varying index least in this column.
    dlMatrices[4][0] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 20.2f, 33.3f, 37.7f, 38.4f, 33.0f, 27.1f, 26.9f, 28.0f, 25.6f, 19.6f
            },
            new float[] {
              1.0f, 5.0f, 4.46f, 4.21f, 3.46f, 2.91f, 2.34f, 2.37f, 2.67f, 3.8f, 3.8f
            });

    // The fourth array is 5.0 at both ends of its varying range (index 1, and indices 9 to 10).
    // Between them it stays between 2.54 and 3.29.
    dlMatrices[4][1] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 19.5f, 27.9f, 32.6f, 35.5f, 32.3f, 29.0f, 30.0f, 31.5f, 28.3f, 22.3f
            },
            new float[] {
              1.0f, 5.0f, 3.09f, 3.1f, 2.97f, 2.8f, 2.54f, 2.77f, 3.29f, 5.0f, 5.0f
            });

    // From here on in row 4, indices 9 and 10 of the fourth array are 5.0. Index 9 of the third
    // array (28.7) sits 6.3 below index 8 (35.0).
    dlMatrices[4][2] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 15.0f, 22.6f, 27.6f, 32.7f, 31.5f, 30.8f, 33.1f, 35.0f, 28.7f, 22.7f
            },
            new float[] {
              1.0f, 3.16f, 2.35f, 2.45f, 2.6f, 2.7f, 2.79f, 3.31f, 4.24f, 5.0f, 5.0f
            });

    // Three 5.0 values now close the fourth array (indices 8 to 10). The third array's peak is at
    // index 8 (37.1).
    dlMatrices[4][3] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 10.1f, 17.4f, 22.7f, 29.9f, 30.8f, 32.6f, 36.3f, 37.1f, 29.2f, 23.2f
            },
            new float[] {
              1.0f, 2.21f, 1.89f, 2.01f, 2.31f, 2.61f, 3.08f, 4.12f, 5.0f, 5.0f, 5.0f
            });

    // The third array's peak moves back to index 7 (38.7), ahead of index 8 (37.5). Four 5.0
    // values close the fourth array (indices 7 to 10).
    dlMatrices[4][4] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 5.3f, 12.2f, 17.8f, 27.1f, 30.0f, 34.5f, 38.7f, 37.5f, 29.6f, 23.6f
            },
            new float[] {
              1.0f, 1.68f, 1.57f, 1.7f, 2.08f, 2.52f, 3.44f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // The third array's peak stays at index 7 (39.1). Indices 8 to 10 rise by exactly 0.5 each
    // from [4][4] (37.5 to 38.0, 29.6 to 30.1, 23.6 to 24.1).
    dlMatrices[4][5] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 0.7f, 7.1f, 12.9f, 24.4f, 29.3f, 36.3f, 39.1f, 38.0f, 30.1f, 24.1f
            },
            new float[] {
              1.0f, 1.35f, 1.34f, 1.47f, 1.89f, 2.43f, 3.89f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // Compared with [4][5], index 7 of the third array rises only 0.4 (39.1 to 39.5), while index
    // 6 rises 1.9 (36.3 to 38.2). Index 1 turns negative again (-3.8).
    dlMatrices[4][6] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -3.8f, 2.1f, 8.2f, 21.6f, 28.5f, 38.2f, 39.5f, 38.4f, 30.5f, 24.5f
            },
            new float[] {
              1.0f, 1.12f, 1.17f, 1.3f, 1.73f, 2.35f, 4.47f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // Six fourth-array values are 5.0 (indices 1 to 4 and 9 to 10). The values in between drop to
    // 3.37 at index 6. The third array reaches 44.1 at index 4.
    dlMatrices[5][0] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 21.1f, 35.3f, 40.6f, 44.1f, 40.4f, 34.1f, 34.2f, 35.8f, 28.8f, 22.8f
            },
            new float[] {
              1.0f, 5.0f, 5.0f, 5.0f, 5.0f, 4.68f, 3.37f, 3.57f, 4.54f, 5.0f, 5.0f
            });

    // Fourth-array values from index 1 to index 10 never fall below 3.85 (at index 6). Indices 8
    // to 10 are all 5.0.
    dlMatrices[5][1] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 20.3f, 34.1f, 39.7f, 43.1f, 39.6f, 36.1f, 37.7f, 37.2f, 29.3f, 23.3f
            },
            new float[] {
              1.0f, 5.0f, 4.76f, 4.89f, 4.72f, 4.39f, 3.85f, 4.63f, 5.0f, 5.0f, 5.0f
            });

    // Along row 5, indices 8 to 10 of the third array rise by exactly 0.5 per tone step. Here they
    // are 37.7, 29.8 and 23.8, against 37.2, 29.3 and 23.3 in [5][1].
    dlMatrices[5][2] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 19.5f, 28.1f, 34.1f, 39.9f, 38.7f, 38.2f, 38.9f, 37.7f, 29.8f, 23.8f
            },
            new float[] {
              1.0f, 5.0f, 3.13f, 3.36f, 3.8f, 4.13f, 4.48f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // From index 6 on, the fourth array is 5.0 (five values). The third array is highest at index
    // 6 (39.6), with index 7 at 39.4.
    dlMatrices[5][3] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 14.2f, 22.3f, 28.6f, 36.8f, 37.9f, 39.6f, 39.4f, 38.2f, 30.3f, 24.3f
            },
            new float[] {
              1.0f, 2.94f, 2.31f, 2.55f, 3.18f, 3.89f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // Indices 6 and 7 of the third array are equal (39.8). The tail follows the 0.5 step along row
    // 5, reading 38.7, 30.8 and 24.8.
    dlMatrices[5][4] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 8.8f, 16.6f, 23.2f, 33.7f, 37.1f, 39.8f, 39.8f, 38.7f, 30.8f, 24.8f
            },
            new float[] {
              1.0f, 2.03f, 1.83f, 2.05f, 2.73f, 3.68f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // The third array first passes 40 in this row at index 6 (40.1) and peaks at index 7 (40.2).
    // Indices 8 to 10 again sit exactly 0.5 above [5][4].
    dlMatrices[5][5] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 3.6f, 10.9f, 17.8f, 30.7f, 36.2f, 40.1f, 40.2f, 39.2f, 31.3f, 25.3f
            },
            new float[] {
              1.0f, 1.54f, 1.5f, 1.7f, 2.38f, 3.5f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // The last cell of row 5 keeps the 0.5 tail step (39.7, 31.8, 25.8). Its low end is lowest in
    // the row: index 1 is -1.5, with 1.23 in the fourth array.
    dlMatrices[5][6] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, -1.5f, 5.3f, 12.4f, 27.6f, 35.4f, 40.3f, 40.7f, 39.7f, 31.8f, 25.8f
            },
            new float[] {
              1.0f, 1.23f, 1.27f, 1.45f, 2.12f, 3.32f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // The top boost step at tone step 0. Every fourth-array value after index 0 is 5.0, and index
    // 4 of the third array, 45.0, is the largest third-array value in the whole grid.
    dlMatrices[6][0] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 21.9f, 36.1f, 41.5f, 45.0f, 42.0f, 39.7f, 39.0f, 37.7f, 29.9f, 23.9f
            },
            new float[] {
              1.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // The fourth array is identical to [6][0]. In the third array, indices 1 to 5 drop slightly
    // (for example 45.0 to 44.6 at index 4) while indices 6 to 10 rise slightly.
    dlMatrices[6][1] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 21.0f, 35.3f, 40.8f, 44.6f, 41.9f, 40.0f, 39.5f, 38.3f, 30.4f, 24.4f
            },
            new float[] {
              1.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // Index 2 is the only fourth-array index above 0 that falls short of 5.0 here (4.63). Along
    // row 6, index 5 of the third array falls by 0.1 per tone step (42.0, 41.9, 41.8).
    dlMatrices[6][2] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 20.1f, 33.7f, 40.0f, 44.2f, 41.8f, 40.2f, 39.9f, 38.8f, 30.9f, 24.9f
            },
            new float[] {
              1.0f, 5.0f, 4.63f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // The fourth array drops below 5.0 at indices 1 to 3 (4.36, 2.98, 3.46). The third array still
    // peaks at index 4 (43.8).
    dlMatrices[6][3] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 18.3f, 27.3f, 34.6f, 43.8f, 41.7f, 40.5f, 40.4f, 39.3f, 31.5f, 25.5f
            },
            new float[] {
              1.0f, 4.36f, 2.98f, 3.46f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // Index 4 of the fourth array falls to 3.92, so five values stay below 5.0 (indices 0 to 4).
    // The third array's peak moves to index 5 (41.6), just above index 4 (40.4).
    dlMatrices[6][4] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 12.3f, 21.0f, 28.6f, 40.4f, 41.6f, 40.8f, 40.9f, 39.9f, 32.0f, 26.0f
            },
            new float[] {
              1.0f, 2.56f, 2.18f, 2.55f, 3.92f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // The third array is nearly level from index 5 to index 8 (41.5, 41.1, 41.4, 40.4), while
    // index 1 falls to 6.5. The fourth array reaches 5.0 from index 5 onward.
    dlMatrices[6][5] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 6.5f, 14.7f, 22.6f, 37.0f, 41.5f, 41.1f, 41.4f, 40.4f, 32.6f, 26.6f
            },
            new float[] {
              1.0f, 1.79f, 1.71f, 2.01f, 3.21f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });

    // The last cell, at the top step on both axes. Index 7 of the third array holds its peak,
    // 41.8. The fourth array keeps 1.37 to 2.71 over indices 1 to 4 and 5.0 beyond. After this
    // assignment the grid has no null cells left.
    dlMatrices[6][6] =
        new DlCoefficients(
            new float[] {
              100.0f,
              375.0f,
              775.0f,
              1250.0f,
              1800.0f,
              2550.0f,
              3600.0f,
              5000.0f,
              7200.0f,
              12000.0f,
              16000.0f
            },
            new float[] {
              -55.0f,
              -55.35f,
              -69.35f,
              -74.35f,
              -75.35f,
              -72.35f,
              -70.35f,
              -69.35f,
              -67.35f,
              -57.35f,
              -57.35f
            },
            new float[] {
              -8.0f, 0.9f, 8.6f, 16.8f, 33.6f, 41.4f, 41.3f, 41.8f, 40.9f, 33.1f, 27.1f
            },
            new float[] {
              1.0f, 1.37f, 1.4f, 1.65f, 2.71f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f
            });
  }
}
