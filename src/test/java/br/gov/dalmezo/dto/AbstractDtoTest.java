/*
 * Tests AbstractRetDto.adapt, which copies an entity's readable properties into a DTO. A full
 * adapt fills the matching properties, including inherited ones, and leaves a DTO property the
 * entity lacks at its own value. A named adapt copies only the names listed and fails on a name
 * the entity does not have.
 */
package br.gov.dalmezo.dto;

import static br.gov.dalmezo.exemplo.Erros.assertErro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.exemplo.Pessoa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class AbstractDtoTest {

	public static class PessoaDto extends AbstractRetDto {
		private String nome;
		/**
		 * Pessoa has no apelido property, so this default shows what a full adapt leaves alone.
		 */
		private String apelido = "aninha";

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public String getApelido() {
			return apelido;
		}

		public void setApelido(String apelido) {
			this.apelido = apelido;
		}
	}

	private final Pessoa pessoa = new Pessoa(1L, "ana");

	public AbstractDtoTest() {
		// The passport is set so the full adapt can be seen copying an inherited DTO property too.
		pessoa.setPassaporte("P-1");
	}

	@Test
	public void adaptCopiesWhatTheEntityReadsAndKeepsTheRest() throws Exception {
		PessoaDto dto = new PessoaDto();
		dto.adapt(pessoa);
		assertEquals("ana", dto.getNome());
		assertEquals("P-1", dto.getPassaporte());
		assertEquals("aninha", dto.getApelido());
	}

	@Test
	public void adaptWorksOnADeserializedDto() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Round-trips the DTO through Java serialization, so adapt is shown working on an instance
		// restored from bytes.
		new ObjectOutputStream(bytes).writeObject(new PessoaDto());
		PessoaDto dto = (PessoaDto) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		dto.adapt(pessoa);
		assertEquals("ana", dto.getNome());
	}

	@Test
	public void adaptNamedPropertiesOnly() throws Exception {
		PessoaDto dto = new PessoaDto();
		dto.adapt(pessoa, new String[] {"nome"});
		assertEquals("ana", dto.getNome());
		// The passport stays null because only nome was named.
		assertNull(dto.getPassaporte());
		// A property the entity lacks surfaces as the checked InternalException, tagged
		// PROPRIEDADE_INEXISTENTE.
		InternalException e = assertThrows(InternalException.class, () -> dto.adapt(pessoa, new String[] {"apelido"}));
		assertErro(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, e);
	}
}
