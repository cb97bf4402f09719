package br.gov.dalmezo.math;

public final class Percentage {

	/**
	 * Percentual que a parte representa do total.
	 */
	public static int returnPercentage(int total, int parte) {
		// The long product avoids int overflow. Example: 2 of 3 gives 66, truncated. A total of
		// zero throws ArithmeticException.
		return (int) (parte * 100L / total);
	}
}
