package it.nbf.gangicliente;

/**
 * One entry of a choice dialog: a code the listener acts on and the label shown.
 */
class PdvOption {

	private final String code;
	private final String label;

	PdvOption(String code, String label) {
		this.code = code;
		this.label = label;
	}

	String getCode() {
		return code;
	}

	String getLabel() {
		return label;
	}
}
