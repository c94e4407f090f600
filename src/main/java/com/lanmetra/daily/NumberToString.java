/*
 * Converts an integer from 1 to 60 into English words using enum constant names indexed by digit.
 * Any other value, including 0 or a negative number, gives an empty string.
 */
package com.lanmetra.daily;

class NumberToString {

	public enum ones {

		One, Two, Three, Four, Five, Six, Seven, Eight, Nine
	};

	public enum splNums {

		Ten, Eleven, Twelve, Thirteen, Fourteen, Fifteen, Sixteen, Seventeen, Eighteen, Nineteen
	};

	public enum tens {

		Twenty, Thirty, Forty, Fifty, Sixty
	};

	String firstNumber = "", secondNumber = "";

	public String getTextFromNumber(int number) {

		String numberInText = "";

		// Index is number minus one, e.g. 7 picks ones[6], "Seven".
		if (number < 10 && number > 0) {
			firstNumber = ones.values()[number - 1].toString();
			numberInText = firstNumber;
		} else if (number >= 10 && number < 20) {
			firstNumber = splNums.values()[number - 10].toString();
			numberInText = firstNumber;

		} else if (number > 20 && number < 30 || number > 30 && number < 40
				|| number > 40 && number < 50 || number > 50 && number < 60) {

			// Only non-round values from 21 to 59 reach here, because a unit digit of 0 has no
			// ones entry. For example 47 gives n1=4, which picks tens[2] "Forty", and n2=7, which
			// picks ones[6] "Seven", so the result is "Forty Seven".
			int n1 = number / 10;
			int n2 = number % 10;
			firstNumber = tens.values()[n1 - 2].toString();
			secondNumber = ones.values()[n2 - 1].toString();

			numberInText = firstNumber + " " + secondNumber;
		} else if (number == 20)
			numberInText = tens.values()[0].toString();
		else if (number == 30)
			numberInText = tens.values()[1].toString();
		else if (number == 40)
			numberInText = tens.values()[2].toString();
		else if (number == 50)
			numberInText = tens.values()[3].toString();
		else if (number == 60)
			numberInText = tens.values()[4].toString();

		return numberInText;
	}

}
