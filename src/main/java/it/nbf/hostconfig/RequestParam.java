package it.nbf.hostconfig;

/**
 * A name and a value sent to the host with a request
 */
public class RequestParam {
	private String name;
	private String value;

	public RequestParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
