package lornerio.batterysaver;

/** What a client that binds BatteryServicess can ask of it. */
interface IBattery {
	int getPercent();
	void stopNotification();
}
