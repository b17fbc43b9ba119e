package unnamed;

/**
 * JobSelector -- dropdown field for selecting a job.
 */
public final class JobSelector extends DropdownField {

	public JobSelector(int width) {
		super("Job:", width);
		addOption("Pelajar");
		addOption("Mahasiswa");
		addOption("Pegawai");
		addOption("Wiraswasta");
		addOption("Lainnya");
	}
}
