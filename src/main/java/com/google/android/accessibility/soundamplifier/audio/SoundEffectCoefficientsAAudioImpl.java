/*
 * Builds a fixed 7 by 7 table of DlCoefficients and serves it through the SoundEffectCoefficients
 * interface. The first index follows the boost size and the second the tone size. The constructor
 * sets both sizes to 7 and then fills every cell once from literal data, and nothing in this class
 * changes the table after that. Each cell is built from four 11-element float arrays: the first
 * two hold the same values in every cell, while the third and fourth change with both indices.
 * Callers read one cell with getDlMatricesElement or take the whole table with getDlMatrices, and
 * use the two size getters to stay within bounds.
 */
package com.google.android.accessibility.soundamplifier.audio;

/**
 * Compressor coefficients for sound amplifier.
 */
class SoundEffectCoefficientsAAudioImpl implements SoundEffectCoefficients {

  /**
   * Number of rows, which is the range of the first index. The constructor fixes it at 7, and
   * fillDLMatrices uses it as the outer array length, so the row literals below must use indices 0
   * to 6.
   */
  private final int boostSize;
  /**
   * Number of columns in each row, which is the range of the second index. It is fixed at 7 and
   * used as every inner array length, so valid column indices also run from 0 to 6.
   */
  private final int toneSize;
  /**
   * Null until fillDLMatrices runs inside the constructor. After construction every one of the 49
   * cells holds a DlCoefficients, because the fill step assigns each index pair from [0][0]
   * through [6][6] exactly once.
   */
  private DlCoefficients[][] dlMatrices;

  /**
   * Package-private, so only code in this package can create the table. Each call allocates its
   * own outer array, rows and cells, because every float array below is a separate new literal.
   */
  SoundEffectCoefficientsAAudioImpl() {
    // Both sizes must be assigned before fillDLMatrices runs, because that method allocates the
    // table from them. If the fields were still at their default of 0, it would allocate a 0 by 0
    // table and the first write to [0][0] would throw ArrayIndexOutOfBoundsException.
    this.boostSize = 7;
    this.toneSize = 7;
    // Runs once per instance and completes before the constructor returns. The getters rely on
    // this: no other method fills, resizes or replaces the table.
    fillDLMatrices();
  }

  /**
   * Always reports 7, so the first argument of getDlMatricesElement must lie between 0 and 6.
   */
  @Override
  public int getBoostSize() {
    return this.boostSize;
  }

  /**
   * Always reports 7, so the second argument of getDlMatricesElement must lie between 0 and 6.
   */
  @Override
  public int getToneSize() {
    return this.toneSize;
  }

  /**
   * Reads the cell straight from the table with no range check of its own, so an index below 0 or
   * above 6 throws ArrayIndexOutOfBoundsException. For example, getDlMatricesElement(2, 3) returns
   * the cell whose third array ends with 19.00 and 13.00, and whose fourth array ends with 2.30
   * twice.
   */
  @Override
  public DlCoefficients getDlMatricesElement(int x, int y) {
    return dlMatrices[x][y];
  }

  /**
   * Returns the field itself, not a copy. If a caller assigns into the returned rows, later calls
   * to getDlMatricesElement return the replaced cells.
   */
  @Override
  public DlCoefficients[][] getDlMatrices() {
    return dlMatrices;
  }

  /**
   * Allocates the boostSize by toneSize table, then writes one DlCoefficients per cell, row by
   * row. In all 49 cells the first two arrays carry the same eleven values. The third array always
   * starts at -6.00 and its last value is always 6.00 below its tenth. The fourth array always
   * starts at 1.00, stays between 1.00 and 5.00, and repeats its tenth value as its eleventh.
   */
  private void fillDLMatrices() {
    // The outer length is boostSize and each inner length is toneSize. Every cell starts null and
    // is filled only by the explicit assignments that follow, so any pair left unassigned would
    // make getDlMatricesElement return null.
    dlMatrices = new DlCoefficients[boostSize][toneSize];
    // Row 0, column 0. The first array rises from 100.0 to 16000.0, and the second array runs from
    // -55.00 down to -75.35 at position 4 and back to -57.35. The third array peaks early, at
    // 11.30 in positions 2 and 3, and falls to 0.60 by position 6. The matching fourth values of
    // 1.35 and 1.30 ease to 1.01.
    dlMatrices[0][0] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 10.00f, 11.30f, 11.30f, 8.00f, 4.60f, 0.60f, 0.60f, 0.60f, 0.50f, -5.50f
            },
            new float[] {
              1.00f, 1.50f, 1.35f, 1.30f, 1.19f, 1.11f, 1.01f, 1.01f, 1.01f, 1.02f, 1.02f
            });
    // One column to the right, weight moves from the early positions to the later ones. Position 1
    // of the third array drops from 10.00 to 7.20, while position 6 rises from 0.60 to 1.40 and
    // its fourth value from 1.01 to 1.03.
    dlMatrices[0][1] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 7.20f, 8.30f, 8.40f, 6.40f, 4.10f, 1.40f, 0.60f, 0.60f, 0.50f, -5.50f
            },
            new float[] {
              1.00f, 1.32f, 1.24f, 1.21f, 1.15f, 1.10f, 1.03f, 1.01f, 1.01f, 1.02f, 1.02f
            });
    // The third array is close to level here, between 4.50 and 5.60 across positions 1 to 4. Its
    // end follows the shared rule: the tenth value, 1.90, minus 6.00 gives the last value, -4.10.
    dlMatrices[0][2] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 4.50f, 5.30f, 5.60f, 4.80f, 3.70f, 2.50f, 2.10f, 2.10f, 1.90f, -4.10f
            },
            new float[] {
              1.00f, 1.18f, 1.14f, 1.13f, 1.11f, 1.09f, 1.06f, 1.05f, 1.06f, 1.07f, 1.07f
            });
    // Nearly flat. The third array climbs slowly from 1.80 at position 1 to 4.10 at position 8,
    // and the fourth array stays between 1.06 and 1.13.
    dlMatrices[0][3] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 1.80f, 2.30f, 2.80f, 3.20f, 3.30f, 3.50f, 3.80f, 4.10f, 3.60f, -2.40f
            },
            new float[] {
              1.00f, 1.07f, 1.06f, 1.06f, 1.07f, 1.08f, 1.09f, 1.10f, 1.11f, 1.13f, 1.13f
            });
    // This column mirrors column 2. Positions 1 to 3 sit near 0.50 to 0.60 and the values rise to
    // 6.00 at position 8. The last value, -0.60, is 5.40 minus 6.00.
    dlMatrices[0][4] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 0.50f, 0.60f, 0.60f, 1.70f, 2.90f, 4.50f, 5.60f, 6.00f, 5.40f, -0.60f
            },
            new float[] {
              1.00f, 1.02f, 1.01f, 1.01f, 1.04f, 1.07f, 1.11f, 1.15f, 1.17f, 1.21f, 1.21f
            });
    // The first cell in row 0 whose last third-array value is positive: the tenth value is 7.20,
    // so the last is 1.20.
    dlMatrices[0][5] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 0.50f, 0.60f, 0.60f, 0.60f, 2.50f, 5.50f, 7.40f, 8.00f, 7.20f, 1.20f
            },
            new float[] {
              1.00f, 1.02f, 1.01f, 1.01f, 1.01f, 1.06f, 1.14f, 1.20f, 1.24f, 1.30f, 1.30f
            });
    // Last cell of row 0, roughly the mirror of [0][0]. The 10.00 that sat at position 1 there now
    // sits at position 8, and the fourth array peaks at 1.39 in its last two positions.
    dlMatrices[0][6] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 0.50f, 0.60f, 0.60f, 0.60f, 2.00f, 6.60f, 9.10f, 10.00f, 9.00f, 3.00f
            },
            new float[] {
              1.00f, 1.02f, 1.01f, 1.01f, 1.01f, 1.05f, 1.17f, 1.26f, 1.31f, 1.39f, 1.39f
            });
    // Row 1 starts higher than row 0. At every position from 1 to 9, the third value exceeds the
    // same position in [0][0]: position 2, for example, goes from 11.30 to 17.60. The fourth array
    // reaches 1.97 at position 1.
    dlMatrices[1][0] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 15.30f, 17.60f, 18.50f, 15.40f, 11.50f, 6.90f, 5.50f, 5.40f, 4.90f, -1.10f
            },
            new float[] {
              1.00f, 1.97f, 1.64f, 1.59f, 1.44f, 1.32f, 1.19f, 1.15f, 1.15f, 1.19f, 1.19f
            });
    // Compared with [1][0], the early third values drop, 15.30 to 12.00 at position 1, and the
    // late ones rise, 5.40 to 7.70 at position 8. This repeats the column trend of row 0.
    dlMatrices[1][1] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 12.00f, 14.00f, 15.10f, 13.50f, 11.00f, 8.10f, 7.50f, 7.70f, 7.00f, 1.00f
            },
            new float[] {
              1.00f, 1.65f, 1.46f, 1.44f, 1.37f, 1.31f, 1.22f, 1.21f, 1.23f, 1.29f, 1.29f
            });
    // Close to level, with third values between 8.70 and 11.70 from position 1 to 9. The fourth
    // array stays between 1.27 and 1.41.
    dlMatrices[1][2] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 8.70f, 10.50f, 11.70f, 11.60f, 10.50f, 9.30f, 9.60f, 10.00f, 9.10f, 3.10f
            },
            new float[] {
              1.00f, 1.41f, 1.32f, 1.32f, 1.30f, 1.29f, 1.27f, 1.28f, 1.32f, 1.40f, 1.40f
            });
    // The third array rises steadily to 12.40 at position 8. The fourth array ends at 1.53,
    // repeated in the last two positions.
    dlMatrices[1][3] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 5.50f, 7.00f, 8.40f, 9.80f, 10.00f, 10.60f, 11.70f, 12.40f, 11.20f, 5.20f
            },
            new float[] {
              1.00f, 1.23f, 1.19f, 1.21f, 1.24f, 1.27f, 1.31f, 1.36f, 1.42f, 1.53f, 1.53f
            });
    // Positions 1 and 2 fall to 2.40 and 3.50, while position 8 reaches 14.70. The fourth array
    // grows to 1.69 at the end.
    dlMatrices[1][4] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 2.40f, 3.50f, 5.10f, 7.90f, 9.50f, 11.80f, 13.80f, 14.70f, 13.30f, 7.30f
            },
            new float[] {
              1.00f, 1.09f, 1.09f, 1.12f, 1.19f, 1.26f, 1.35f, 1.45f, 1.53f, 1.69f, 1.69f
            });
    // Like the far columns of row 0, positions 1 and 2 sit at the 0.50 and 0.60 floor. The fourth
    // array ends at 1.89.
    dlMatrices[1][5] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 0.50f, 0.60f, 1.80f, 6.00f, 9.00f, 13.00f, 15.90f, 17.10f, 15.50f, 9.50f
            },
            new float[] {
              1.00f, 1.02f, 1.01f, 1.04f, 1.14f, 1.24f, 1.40f, 1.55f, 1.66f, 1.89f, 1.89f
            });
    // Last cell of row 1. The third array peaks at 19.40 at position 8, and the fourth array ends
    // at 2.13, the highest in row 1.
    dlMatrices[1][6] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 0.50f, 0.60f, 0.60f, 4.20f, 8.50f, 14.20f, 18.00f, 19.40f, 17.70f, 11.70f
            },
            new float[] {
              1.00f, 1.02f, 1.01f, 1.01f, 1.09f, 1.22f, 1.46f, 1.67f, 1.81f, 2.13f, 2.13f
            });
    // Row 2, column 0. The third array climbs to 25.70 at position 3, and the fourth array starts
    // at 2.85 at position 1. Down column 0, position 2 has risen from 11.30 through 17.60 to
    // 24.10.
    dlMatrices[2][0] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 20.80f, 24.10f, 25.70f, 22.90f, 18.60f, 13.50f, 12.50f, 12.80f, 11.60f, 5.60f
            },
            new float[] {
              1.00f, 2.85f, 2.10f, 2.02f, 1.80f, 1.63f, 1.43f, 1.39f, 1.43f, 1.56f, 1.56f
            });
    // Early third values ease, 20.80 to 16.90 at position 1, while the tail rises to 14.00 at
    // position 9, which gives 8.00 at position 10.
    dlMatrices[2][1] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 16.90f, 19.90f, 21.80f, 20.70f, 18.00f, 14.90f, 14.90f, 15.50f, 14.00f, 8.00f
            },
            new float[] {
              1.00f, 2.17f, 1.78f, 1.76f, 1.68f, 1.60f, 1.49f, 1.50f, 1.57f, 1.75f, 1.75f
            });
    // The fourth array is almost flat, 1.55 to 1.57, across positions 2 to 6 before climbing to
    // 1.99. The third array stays within 13.00 to 18.60 over positions 1 to 9.
    dlMatrices[2][2] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 13.00f, 15.80f, 17.90f, 18.60f, 17.40f, 16.40f, 17.30f, 18.20f, 16.50f, 10.50f
            },
            new float[] {
              1.00f, 1.74f, 1.55f, 1.56f, 1.57f, 1.57f, 1.56f, 1.63f, 1.73f, 1.99f, 1.99f
            });
    // The cell returned by getDlMatricesElement(2, 3). The third array peaks at 20.90 at position
    // 8, and its tenth value, 19.00, minus 6.00 gives 13.00.
    dlMatrices[2][3] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 9.30f, 11.70f, 14.10f, 16.40f, 16.80f, 17.80f, 19.70f, 20.90f, 19.00f, 13.00f
            },
            new float[] {
              1.00f, 1.45f, 1.36f, 1.40f, 1.48f, 1.54f, 1.63f, 1.77f, 1.92f, 2.30f, 2.30f
            });
    // The third array runs from 5.60 at position 1 to 23.60 at position 8. The fourth array ends
    // at 2.73.
    dlMatrices[2][4] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 5.60f, 7.70f, 10.30f, 14.20f, 16.20f, 19.20f, 22.10f, 23.60f, 21.60f, 15.60f
            },
            new float[] {
              1.00f, 1.24f, 1.22f, 1.27f, 1.39f, 1.52f, 1.71f, 1.94f, 2.16f, 2.73f, 2.73f
            });
    // The late third values reach 26.40 at position 8, and the fourth array ends at 3.32.
    dlMatrices[2][5] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 2.00f, 3.70f, 6.50f, 12.10f, 15.60f, 20.60f, 24.60f, 26.40f, 24.10f, 18.10f
            },
            new float[] {
              1.00f, 1.08f, 1.10f, 1.16f, 1.32f, 1.49f, 1.80f, 2.15f, 2.46f, 3.32f, 3.32f
            });
    // Last cell of row 2. The fourth array reaches 4.24, the highest value in rows 0 to 2, so no
    // cell before row 3 touches the 5.00 ceiling.
    dlMatrices[2][6] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 0.50f, 0.60f, 2.70f, 9.90f, 15.10f, 22.00f, 27.10f, 29.20f, 26.70f, 20.70f
            },
            new float[] {
              1.00f, 1.02f, 1.01f, 1.06f, 1.25f, 1.47f, 1.90f, 2.40f, 2.86f, 4.24f, 4.24f
            });
    // Row 3, column 0. The first 5.00 in any fourth array, taking cells row by row, appears here
    // at position 1. The following positions fall back to 2.87 and lower.
    dlMatrices[3][0] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 26.40f, 30.60f, 33.20f, 30.60f, 25.70f, 20.30f, 19.60f, 20.30f, 18.50f, 12.50f
            },
            new float[] {
              1.00f, 5.00f, 2.87f, 2.74f, 2.38f, 2.10f, 1.78f, 1.76f, 1.88f, 2.23f, 2.23f
            });
    // The fourth array starts at 3.12 at position 1 and ends at 2.68. The third array peaks at
    // 28.70 at position 3.
    dlMatrices[3][1] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 21.90f, 25.90f, 28.70f, 28.10f, 25.10f, 21.90f, 22.30f, 23.40f, 21.30f, 15.30f
            },
            new float[] {
              1.00f, 3.12f, 2.27f, 2.25f, 2.15f, 2.05f, 1.89f, 1.96f, 2.14f, 2.68f, 2.68f
            });
    // The fourth array bottoms out at 1.87 at position 2, then rises to 3.35. The third array
    // peaks at 26.50 at position 8.
    dlMatrices[3][2] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 17.50f, 21.20f, 24.20f, 25.60f, 24.40f, 23.50f, 25.10f, 26.50f, 24.20f, 18.20f
            },
            new float[] {
              1.00f, 2.26f, 1.87f, 1.91f, 1.97f, 1.99f, 2.01f, 2.19f, 2.48f, 3.35f, 3.35f
            });
    // The middle cell of the 7 by 7 grid. The third array rises from 13.20 to 29.60 at position 8,
    // and the fourth array reaches 4.44 in its last two positions.
    dlMatrices[3][3] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 13.20f, 16.50f, 19.80f, 23.10f, 23.70f, 25.10f, 27.90f, 29.60f, 27.20f, 21.20f
            },
            new float[] {
              1.00f, 1.76f, 1.58f, 1.65f, 1.81f, 1.95f, 2.14f, 2.49f, 2.93f, 4.44f, 4.44f
            });
    // The last two fourth values reach the 5.00 ceiling. The tenth third value, 28.40, gives the
    // last value, 22.40.
    dlMatrices[3][4] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 9.00f, 11.90f, 15.50f, 20.60f, 23.10f, 26.80f, 30.70f, 32.80f, 28.40f, 22.40f
            },
            new float[] {
              1.00f, 1.43f, 1.37f, 1.46f, 1.67f, 1.90f, 2.30f, 2.88f, 3.59f, 5.00f, 5.00f
            });
    // Here the third array peaks at 36.00 at position 8, with a fourth value of 4.61, and the
    // fourth array holds 5.00 at positions 9 and 10.
    dlMatrices[3][5] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 4.80f, 7.40f, 11.20f, 18.20f, 22.40f, 28.40f, 33.50f, 36.00f, 28.90f, 22.90f
            },
            new float[] {
              1.00f, 1.20f, 1.21f, 1.30f, 1.56f, 1.85f, 2.48f, 3.40f, 4.61f, 5.00f, 5.00f
            });
    // Last cell of row 3. The fourth array sits at 5.00 from position 8 on, and the third array
    // peaks at 37.20 there.
    dlMatrices[3][6] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 0.80f, 2.90f, 6.90f, 15.70f, 21.70f, 30.00f, 36.40f, 37.20f, 29.30f, 23.30f
            },
            new float[] {
              1.00f, 1.03f, 1.07f, 1.17f, 1.45f, 1.81f, 2.68f, 4.15f, 5.00f, 5.00f, 5.00f
            });
    // Row 4, column 0. Position 1 of the fourth array is 5.00 again, and the third array peaks at
    // 40.70 at position 3.
    dlMatrices[4][0] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 27.20f, 37.30f, 40.70f, 38.40f, 33.00f, 27.10f, 26.90f, 28.00f, 25.60f, 19.60f
            },
            new float[] {
              1.00f, 5.00f, 4.46f, 4.21f, 3.46f, 2.91f, 2.34f, 2.37f, 2.67f, 3.80f, 3.80f
            });
    // The fourth array holds 5.00 at position 1 and again at positions 9 and 10, with values
    // between 2.54 and 3.29 in between.
    dlMatrices[4][1] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 26.50f, 31.90f, 35.60f, 35.50f, 32.30f, 29.00f, 30.00f, 31.50f, 28.30f, 22.30f
            },
            new float[] {
              1.00f, 5.00f, 3.09f, 3.10f, 2.97f, 2.80f, 2.54f, 2.77f, 3.29f, 5.00f, 5.00f
            });
    // The fourth array dips to 2.35 at position 2, then climbs past 4.24 to 5.00 in its last two
    // positions. The third array peaks at 35.00 at position 8.
    dlMatrices[4][2] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 22.00f, 26.60f, 30.60f, 32.70f, 31.50f, 30.80f, 33.10f, 35.00f, 28.70f, 22.70f
            },
            new float[] {
              1.00f, 3.16f, 2.35f, 2.45f, 2.60f, 2.70f, 2.79f, 3.31f, 4.24f, 5.00f, 5.00f
            });
    // The fourth array holds 5.00 from position 8 on, and the third array peaks at 37.10 there.
    dlMatrices[4][3] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 17.10f, 21.40f, 25.70f, 29.90f, 30.80f, 32.60f, 36.30f, 37.10f, 29.20f, 23.20f
            },
            new float[] {
              1.00f, 2.21f, 1.89f, 2.01f, 2.31f, 2.61f, 3.08f, 4.12f, 5.00f, 5.00f, 5.00f
            });
    // The fourth array reaches the 5.00 ceiling one position earlier, at position 7, which is also
    // where the third array peaks at 38.70.
    dlMatrices[4][4] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 12.30f, 16.20f, 20.80f, 27.10f, 30.00f, 34.50f, 38.70f, 37.50f, 29.60f, 23.60f
            },
            new float[] {
              1.00f, 1.68f, 1.57f, 1.70f, 2.08f, 2.52f, 3.44f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // The fourth array is again at 5.00 from position 7, where the third array peaks at 39.10.
    dlMatrices[4][5] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 7.70f, 11.10f, 15.90f, 24.40f, 29.30f, 36.30f, 39.10f, 38.00f, 30.10f, 24.10f
            },
            new float[] {
              1.00f, 1.35f, 1.34f, 1.47f, 1.89f, 2.43f, 3.89f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // Last cell of row 4. The fourth array jumps from 2.35 at position 5 to 4.47 at position 6,
    // then holds 5.00.
    dlMatrices[4][6] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 3.20f, 6.10f, 11.20f, 21.60f, 28.50f, 38.20f, 39.50f, 38.40f, 30.50f, 24.50f
            },
            new float[] {
              1.00f, 1.12f, 1.17f, 1.30f, 1.73f, 2.35f, 4.47f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // Row 5, column 0. The fourth array holds 5.00 at positions 1 to 4 and 9 to 10 and dips to
    // 3.37 at position 6. The third array peaks at 44.10 at position 4.
    dlMatrices[5][0] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 28.10f, 39.30f, 43.60f, 44.10f, 40.40f, 34.10f, 34.20f, 35.80f, 28.80f, 22.80f
            },
            new float[] {
              1.00f, 5.00f, 5.00f, 5.00f, 5.00f, 4.68f, 3.37f, 3.57f, 4.54f, 5.00f, 5.00f
            });
    // The fourth array stays between 3.85 and 5.00 across positions 1 to 10. The third array peaks
    // at 43.10 at position 4.
    dlMatrices[5][1] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 27.30f, 38.10f, 42.70f, 43.10f, 39.60f, 36.10f, 37.70f, 37.20f, 29.30f, 23.30f
            },
            new float[] {
              1.00f, 5.00f, 4.76f, 4.89f, 4.72f, 4.39f, 3.85f, 4.63f, 5.00f, 5.00f, 5.00f
            });
    // Apart from the 5.00 at position 1, the fourth array is lowest at position 2, at 3.13, and
    // reaches 5.00 from position 7.
    dlMatrices[5][2] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 26.50f, 32.10f, 37.10f, 39.90f, 38.70f, 38.20f, 38.90f, 37.70f, 29.80f, 23.80f
            },
            new float[] {
              1.00f, 5.00f, 3.13f, 3.36f, 3.80f, 4.13f, 4.48f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // From this column on in row 5, the fourth array holds 5.00 from position 6 onward. The third
    // array peaks at 39.60 there.
    dlMatrices[5][3] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 21.20f, 26.30f, 31.60f, 36.80f, 37.90f, 39.60f, 39.40f, 38.20f, 30.30f, 24.30f
            },
            new float[] {
              1.00f, 2.94f, 2.31f, 2.55f, 3.18f, 3.89f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // The fourth array starts at 2.03, dips to 1.83, and is at 5.00 from position 6. The third
    // array holds 39.80 at both positions 6 and 7.
    dlMatrices[5][4] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 15.80f, 20.60f, 26.20f, 33.70f, 37.10f, 39.80f, 39.80f, 38.70f, 30.80f, 24.80f
            },
            new float[] {
              1.00f, 2.03f, 1.83f, 2.05f, 2.73f, 3.68f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // The fourth array is at 5.00 from position 6, while the third array holds 40.10 and 40.20 at
    // positions 6 and 7.
    dlMatrices[5][5] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 10.60f, 14.90f, 20.80f, 30.70f, 36.20f, 40.10f, 40.20f, 39.20f, 31.30f, 25.30f
            },
            new float[] {
              1.00f, 1.54f, 1.50f, 1.70f, 2.38f, 3.50f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // Last cell of row 5. The fourth array climbs from 1.23 at position 1 to 5.00 by position 6.
    dlMatrices[5][6] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 5.50f, 9.30f, 15.40f, 27.60f, 35.40f, 40.30f, 40.70f, 39.70f, 31.80f, 25.80f
            },
            new float[] {
              1.00f, 1.23f, 1.27f, 1.45f, 2.12f, 3.32f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // Row 6, column 0. Every fourth value after the first is 5.00, and 45.00 at position 4 is the
    // largest third-array value anywhere in the table.
    dlMatrices[6][0] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 28.90f, 40.10f, 44.50f, 45.00f, 42.00f, 39.70f, 39.00f, 37.70f, 29.90f, 23.90f
            },
            new float[] {
              1.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // As in [6][0], every fourth value past position 0 is 5.00. The third array peaks at 44.60 at
    // position 4.
    dlMatrices[6][1] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 28.00f, 39.30f, 43.80f, 44.60f, 41.90f, 40.00f, 39.50f, 38.30f, 30.40f, 24.40f
            },
            new float[] {
              1.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // Only position 2 of the fourth array, at 4.63, stays below the 5.00 ceiling among positions 1
    // to 10.
    dlMatrices[6][2] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 27.10f, 37.70f, 43.00f, 44.20f, 41.80f, 40.20f, 39.90f, 38.80f, 30.90f, 24.90f
            },
            new float[] {
              1.00f, 5.00f, 4.63f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // The fourth array reaches 5.00 from position 4 on, after 4.36, 2.98 and 3.46 at positions 1
    // to 3.
    dlMatrices[6][3] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 25.30f, 31.30f, 37.60f, 43.80f, 41.70f, 40.50f, 40.40f, 39.30f, 31.50f, 25.50f
            },
            new float[] {
              1.00f, 4.36f, 2.98f, 3.46f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // The fourth array reaches 5.00 from position 5, and the third array stays between 39.90 and
    // 41.60 across positions 4 to 8.
    dlMatrices[6][4] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 19.30f, 25.00f, 31.60f, 40.40f, 41.60f, 40.80f, 40.90f, 39.90f, 32.00f, 26.00f
            },
            new float[] {
              1.00f, 2.56f, 2.18f, 2.55f, 3.92f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // The fourth array reaches 5.00 from position 5. Position 4 is 3.21, which matches a third
    // value of 37.00.
    dlMatrices[6][5] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 13.50f, 18.70f, 25.60f, 37.00f, 41.50f, 41.10f, 41.40f, 40.40f, 32.60f, 26.60f
            },
            new float[] {
              1.00f, 1.79f, 1.71f, 2.01f, 3.21f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
    // Final assignment. Once it runs, all 49 cells are non-null and the constructor returns. The
    // third array here peaks at 41.80 at position 7, and the fourth array reaches 5.00 from
    // position 5.
    dlMatrices[6][6] =
        new DlCoefficients(
            new float[] {
              100.0f, 375.0f, 775.0f, 1250.0f, 1800.0f, 2550.0f, 3600.0f, 5000.0f, 7200.0f,
              12000.0f, 16000.0f
            },
            new float[] {
              -55.00f, -55.35f, -69.35f, -74.35f, -75.35f, -72.35f, -70.35f, -69.35f, -67.35f,
              -57.35f, -57.35f
            },
            new float[] {
              -6.00f, 7.90f, 12.60f, 19.80f, 33.60f, 41.40f, 41.30f, 41.80f, 40.90f, 33.10f, 27.10f
            },
            new float[] {
              1.00f, 1.37f, 1.40f, 1.65f, 2.71f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f, 5.00f
            });
  }
}
