package it.nbf.gangicliente;

/**
 * One field of the sign-up form, read from an entry of R.array.registra_campi written
 * "key|label|type|options": type is text, date, email, password, choice or check; the options of a
 * choice follow, separated by "|" too.
 */
class FormField {
	
	private String fieldKey;
	private String label;
	private String type;
	private String[] options;
	
	FormField(String definition) {
		String[] parts = definition.split("\\|", 4);
		this.fieldKey = parts[0];
		this.label = parts[1];
		this.type = parts[2];
		this.options = parts[3].split("\\|");
	}
	
	/**
	 * Also the name of the SIGNUPREG parameter carrying the field's value
	 */
	String getFieldKey() {
		return fieldKey;
	}
	
	String getLabel() {
		return label;
	}
	
	String getType() {
		return type;
	}
	
	String[] getOptions() {
		return options;
	}
	
}
