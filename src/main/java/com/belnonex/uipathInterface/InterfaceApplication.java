/*
 * Boot entry point; Spring scans this package, which registers CommonService's endpoints and loads
 * its property file.
 */
package com.belnonex.uipathInterface;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class InterfaceApplication {

	public static void main(String[] args) {
		SpringApplication.run(InterfaceApplication.class, args);
	}

}
