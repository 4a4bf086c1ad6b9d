/*
 * Plain holder for an account summary: an active-day count, balance, block date, household, the
 * monthly payment and the recommended payment. Each value is stored and returned unchanged through
 * its getter and setter, and nothing here checks ranges or links the fields to one another. The
 * household is kept as the same reference that was passed in.
 */
package tv.privara.aca.api.model;

public class AccountDetails {
	private int activeDay;
	private float balance;
	private long blockDate;
	private Household household;
	private float monthlyPayment;
	private float recommendPayment;
	
	public int getActiveDay() {
		return activeDay;
	}
	
	public float getBalance() {
		return balance;
	}
	
	public long getBlockDate() {
		return blockDate;
	}
	
	public Household getHousehold() {
		return household;
	}
	
	public float getMonthlyPayment() {
		return monthlyPayment;
	}
	
	public float getRecommendPayment() {
		return recommendPayment;
	}
	
	public void setActiveDay(int activeDay) {
		this.activeDay = activeDay;
	}
	
	public void setBalance(float balance) {
		this.balance = balance;
	}
	
	public void setBlockDate(long blockDate) {
		this.blockDate = blockDate;
	}

	public void setHousehold(Household household) {
		this.household = household;
	}

	public void setMonthlyPayment(float monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
	}

	public void setRecommendPayment(float recommendPayment) {
		this.recommendPayment = recommendPayment;
	}
}
